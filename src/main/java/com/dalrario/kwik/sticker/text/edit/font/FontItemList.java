package com.dalrario.kwik.sticker.text.edit.font;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFontItem;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontCoverPresenter;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontItemPresenter;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontLoadingPresenter;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontNamePresenter;
import com.dalrario.util.ViewUtils;

/** The fonts: each its sample (or its cover until downloaded) and its download's progress. */
public class FontItemList extends RecyclerAdapter<TextFontItem> {
  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, R.layout.text_font_item);
  }

  @Override
  protected RecyclerPresenter<TextFontItem> createPresenter(int viewType) {
    RecyclerPresenter<TextFontItem> presenter = new FontItemPresenter();
    presenter.add(R.id.name, new FontNamePresenter());
    presenter.add(0, new FontCoverPresenter());
    presenter.add(0, new FontLoadingPresenter());
    return presenter;
  }
}

package com.dalrario.kwik.mvlibrary;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.mvlibrary.adapter.holder.template.MVTemplateViewHolder;
import com.dalrario.kwik.mvlibrary.adapter.holder.text.MVTextViewHolder;
import com.dalrario.kwik.mvlibrary.model.MVLibraryItem;
import com.dalrario.util.ViewUtils;

/** The MV library's rows: section titles across the grid, and templates. */
public class MVLibraryAdapter extends RecyclerAdapter<MVLibraryItem> {
  public static final int TYPE_TEXT = 0;
  public static final int TYPE_TEMPLATE = 1;

  @Override
  public int getItemViewType(int position) {
    return getItem(position).getType();
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent,
        viewType == TYPE_TEXT ? R.layout.mv_library_text_item : R.layout.mv_library_template_item);
  }

  @Override
  protected RecyclerPresenter<MVLibraryItem> createPresenter(int viewType) {
    return viewType == TYPE_TEXT ? new MVTextViewHolder() : new MVTemplateViewHolder();
  }
}

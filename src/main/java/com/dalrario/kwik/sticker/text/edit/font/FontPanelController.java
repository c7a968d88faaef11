package com.dalrario.kwik.sticker.text.edit.font;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.sticker.TextFontManager;
import com.dalrario.kwik.sticker.text.edit.TextEditDialog;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFontItem;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFontListResponse;
import com.dalrario.networking.page.PageList;

import io.reactivex.Observable;

import android.text.TextUtils;

/**
 * The font row of the text editor: TextFontManager's fonts in one page, the text's font selected;
 * a font selected (once its file is there) goes to the editor.
 */
public class FontPanelController extends RecyclerFragment<TextFontItem> {
  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
  }

  @Override
  protected RecyclerAdapter<TextFontItem> createAdapter() {
    return new FontItemList();
  }

  @Override
  protected PageList<?, TextFontItem> createPageList() {
    String current = ((TextEditDialog) getParentFragment()).getFontName();
    return new BasePageList<TextFontListResponse, TextFontItem>() {
      @Override
      protected Observable<TextFontListResponse> createRequest() {
        TextFontListResponse response = new TextFontListResponse();
        for (TextFont font : TextFontManager.getInstance().getFonts()) {
          TextFontItem item = new TextFontItem();
          item.font = font;
          item.selected = TextUtils.equals(font.name, current);
          response.fonts.add(item);
        }
        return Observable.just(response);
      }
    };
  }

  public void onFontSelected(TextFont font) {
    ((TextEditDialog) getParentFragment()).onFontSelected(font);
  }
}

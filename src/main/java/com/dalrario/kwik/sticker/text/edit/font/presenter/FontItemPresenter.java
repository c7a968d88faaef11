/*
 * Draws each font row's rounded background, selected or unselected, and turns a tap into a
 * selection. A selection leaves exactly this row selected across the FontItemList adapter. It then
 * either applies an available font through FontPanelController at once, or starts the font's
 * download and leaves FontLoadingPresenter to finish.
 */
package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerDownloader;
import com.dalrario.kwik.sticker.text.util.FontFileUtils;
import com.dalrario.kwik.sticker.text.edit.font.FontItemList;
import com.dalrario.kwik.sticker.text.edit.font.FontPanelController;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFontItem;
import com.dalrario.util.DimenUtils;

public class FontItemPresenter extends RecyclerPresenter<TextFontItem> {

  /**
   * Computed once when the class loads and shared by all rows.
   */
  private static final int padding = DimenUtils.dpToPx(4f);

  @Override
  protected void onBind(TextFontItem model, RecyclerFragmentHost host) {
    super.onBind(model, host);
    updateBackground(model.selected);
    getView().setOnClickListener(this::onItemClick);
  }

  private void onItemClick(View view) {
    select();
  }

  private void updateBackground(final boolean selected) {
    Drawable drawable = DesignDrawables.createRoundedBackground(selected ? R.color.color_ff6000 : R.color.color_ffffff_alpha_12, padding);
    getView().setBackground(drawable);
  }

  /**
   * Does nothing for the item that is already selected and whose font file is available.
   * Otherwise the item is marked selected before any download starts, so FontLoadingPresenter
   * shows its progress and its onCompleted applies the font.
   */
  void select() {
    TextFontItem item = getModel();
    // A font is available when it ships built in or when its file has already been downloaded.
    boolean available = FontFileUtils.isBuiltIn(item.font.uri) || FontFileUtils.getFontFile(item.font.uri).exists();
    if (item.selected && available) {
      return;
    } else {
      clearOtherSelections();
    }

    if (available) {
      updateBackground(true);
      ((FontPanelController) getCallerContext().getFragment()).onFontSelected(item.font);
    } else {
      // Only the selection flag is set on this path. The download listener in FontLoadingPresenter
      // applies the font once the file arrives.
      StickerDownloader.getInstance().download(item.font.uri);
    }
  }

  private void clearOtherSelections() {
    // Both casts assume the hosting fragment is a FontPanelController whose adapter is a
    // FontItemList; anything else throws ClassCastException.
    FontItemList list = (FontItemList) ((FontPanelController) getCallerContext().getFragment()).getAdapter();
    for (int i = 0; i < list.getItemCount(); i++) {
      TextFontItem item = list.getItem(i);
      if (item.selected) {
        item.selected = false;
        // Notifying each cleared row makes it rebind and redraw its unselected background.
        list.notifyItemChanged(i);
      }
    }
    getModel().selected = true;
  }
}

package com.dalrario.kwik.sticker.icon.presenter;

import android.view.View;

import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.sticker.icon.presenter.list.StickerListPresenter;
import com.dalrario.kwik.sticker.icon.presenter.tab.TabPresenter;

/**
 * The icon sticker panel's presenter: the list presenter (the stickers on the picture) and the
 * tab presenter (the sticker tabs), both bound with the tab presenter as their context, which
 * holds the panel's activity, fragment, bus and listener.
 */
public final class IconStickerPresenter extends BasePresenter<Object, TabPresenter> {
  public void bind(View view) {
    create(view);
  }

  public void bindPresenters(StickerListPresenter listPresenter, TabPresenter tabPresenter) {
    add(0, listPresenter);
    add(0, tabPresenter);
    bind(null, tabPresenter);
  }

  public void release() {
    destroy();
  }
}

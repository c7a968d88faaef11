/*
 * Root presenter of the sticker tab screen. It adds the save-button presenter for the save_view id
 * and the search and pager presenters with 0. StickerTabFragment creates, binds and destroys only
 * this root.
 */
package com.dalrario.kwik.sticker.icon.tab.presenter;

import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.sticker.R;

public class StickerTabPresenter extends BasePresenter {

    public StickerTabPresenter() {
        this.add(R.id.save_view, new SaveButtonPresenter());
        this.add(0, new StickerSearchPresenter());
        this.add(0, new PagerPresenter());
    }

}

/*
 * Supplies RecyclerPresenter with the caller context's page list as its controller, the same
 * PageList that LikeStatePresenter reloads.
 */
package com.dalrario.kwik.detail.slide.base.presenter;

import com.dalrario.kwik.detail.slide.base.DetailContext;
import com.dalrario.kwik.player.PageList;
import com.dalrario.kwik.player.presenter.RecyclerPresenter;

public class PageRecyclerPresenter extends RecyclerPresenter<DetailContext> {
    @Override
    protected PageList getController() {
        return getCallerContext().pageList;
    }
}

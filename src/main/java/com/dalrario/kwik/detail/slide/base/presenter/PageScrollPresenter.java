/*
 * Base for presenters that react when the pager moves onto or off the item they are bound to. On
 * first bind it installs a page-change listener on the subclass's recycler view. Each change is
 * then compared against getCurrentIndex and routed to onPageEnter or onPageLeave.
 */
package com.dalrario.kwik.detail.slide.base.presenter;

import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.media.impl.PhotoItem;

public abstract class PageScrollPresenter<CONTEXT> extends BasePresenter<PhotoItem, CONTEXT> {
    /**
     * Returning -1 suppresses both the enter and leave callbacks.
     */
    protected abstract int getCurrentIndex();

    protected abstract PageRecyclerView getRecyclerView();

    protected abstract void onPageEnter(int oldIndex, int newIndex);

    protected abstract void onPageLeave(int oldIndex, int newIndex);

    @Override
    protected void onBind(PhotoItem feed, CONTEXT context) {
        super.onBind(feed, context);
        if (!isBound()) {
            getRecyclerView().setOnPageChangeListener((view, oldIndex, newIndex) -> onPageChanged(view, oldIndex, newIndex));
        }
    }

    // Notifies enter/leave only when this presenter's index is involved in the page change.
    private void onPageChanged(PageRecyclerView pageRecyclerView, int oldIndex, int newIndex) {
        // Example with current index 3: a change from 2 to 3 calls onPageEnter, 3 to 4 calls
        // onPageLeave, 5 to 6 calls neither, and a reported change from 3 to 3 is dropped here.
        if (newIndex != oldIndex) {
            int currentIndex = getCurrentIndex();
            if (currentIndex == -1) {
                return;
            }
            if (currentIndex == newIndex) {
                onPageEnter(oldIndex, newIndex);
            }
            if (currentIndex == oldIndex) {
                onPageLeave(oldIndex, newIndex);
            }
        }
    }
}

/*
 * Reloads the detail page list in response to change and refresh events posted on the default
 * EventBus, but only while the caller context is ready and either the list reports state 6 or a
 * range change has arrived with no page event since. Binding registers this presenter with
 * EventBus and attaches a PageListener that sets and clears that pending flag. onUnbind removes
 * both registrations, so each registering bind has to be paired with an unbind.
 */
package com.dalrario.kwik.detail.slide.base.presenter;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.slide.base.DetailContext;
import com.dalrario.kwik.detail.slide.base.DetailPresenter;
import com.dalrario.kwik.player.PageEvent;
import com.dalrario.kwik.player.PageList;
import com.dalrario.kwik.player.PageListener;
import com.dalrario.util.Events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeStatePresenter extends DetailPresenter {
    /**
     * Set by onRangeChanged and cleared by the next onPageEvent, so it is true only between those
     * two callbacks.
     */
    private boolean pageSelecting;
    private PageListener pageListener;

    @Override
    protected void bindFeed(DetailFeed feed, DetailContext context) {
        super.bindFeed(feed, context);
        // Registration runs only while isBound() is false, so there is one EventBus subscription
        // and one listener per binding cycle.
        if (!isBound()) {
            EventBus.getDefault().register(this);
            pageListener = new PageListener() {
                @Override
                public void onRangeChanged(int from, int to) {
                    super.onRangeChanged(from, to);
                    LikeStatePresenter.this.pageSelecting = true;
                }

                @Override
                public void onPageEvent(PageEvent event) {
                    super.onPageEvent(event);
                    LikeStatePresenter.this.pageSelecting = false;
                }
            };
            // onUnbind detaches this exact listener instance, which is why it is kept in a field.
            getCallerContext().pageList.addListener(pageListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        if (pageListener != null) {
            getCallerContext().pageList.removeListener(pageListener);
            pageListener = null;
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the Android main thread, and both event types end
     * in the same reload check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ChangeEvent event) {
        updateLikeState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.RefreshEvent event) {
        updateLikeState();
    }

    // Reloads the page list when it is in state 6 or a range change is pending.
    private void updateLikeState() {
        if (getCallerContext().isReady()) {
            PageList pageList = getCallerContext().pageList;
            if (pageList.getState() == 6 || this.pageSelecting) {
                pageList.reload();
            }
        }
    }
}

/*
 * Opens the sticker search screen when a StickerSearchEvent arrives on the host's EventBus. It
 * registers on bind and unregisters on unbind, each only if the bus is non-null at that moment.
 * For events to arrive, the bus must therefore be set before binding.
 */
package com.dalrario.kwik.sticker.icon.tab.presenter;

import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.event.StickerSearchEvent;
import com.dalrario.kwik.sticker.icon.search.StickerSearchFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StickerSearchPresenter extends BasePresenter<Object, PresenterHost> {

    @Override
    protected void onBind(Object o, PresenterHost host) {
        super.onBind(o, host);
        if (getCallerContext().eventBus != null) {
            getCallerContext().eventBus.register(this);
        }
    }


    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (getCallerContext().eventBus != null) {
            getCallerContext().eventBus.unregister(this);
        }
    }

    /**
     * Delivered on the main thread, where the fragment transaction in openSearch runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StickerSearchEvent event) {
        openSearch(event.keyword);
    }

    /**
     * replace swaps out any earlier search fragment in the container instead of stacking;
     * commitAllowingStateLoss lets it commit even after state was saved, losing the change if that
     * state is restored.
     */
    private void openSearch(String keyword) {
        getCallerContext().fragment.getChildFragmentManager()
            .beginTransaction()
            .replace(R.id.icon_sticker_search_container, StickerSearchFragment.newInstance(
                keyword))
            .commitAllowingStateLoss();
    }

}

/*
 * Manages the poem switch, which starts out showing its icon. Each share event for the caller
 * context's poster either enables the switch, when that poster has an image layer, or dims it to
 * 40% opacity with its listeners removed; any delete event also dims it. Tapping the enabled
 * switch posts a PosterCancelEvent and logs the click. EventBus registration follows the same
 * create, bind and unbind pattern as MusicPresenter.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterCancelEvent;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.log.PosterLogger;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.PosterFiles;
import com.dalrario.util.ViewUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PoemPresenter extends BasePresenter<PosterModel, PresenterContext> {

    private KwaiImageView poemSwitchView;

    @Override
    protected void onCreate() {
        super.onCreate();
        poemSwitchView = (KwaiImageView) findViewById(R.id.switch_poem);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(PosterModel model, PresenterContext context) {
        super.onBind(model, context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!isBound()) {
            poemSwitchView.bindUri(UriUtil.getUriForResourceId(R.drawable.ic_edit_text_change_shadow));
        }
    }

    void onPoemClick(View view) {
        EventBus.getDefault().post(new PosterCancelEvent());
        PosterLogger.reportQuotesClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        disableSwitch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterShareEvent event) {
        // Events for other posters are ignored. Objects.equals treats two nulls as equal, so a
        // null event poster matches a null context poster.
        if (!Objects.equals(event.poster, getCallerContext().poster)) {
            return;
        }

        if (PosterFiles.hasImageLayer(event.poster)) {
            poemSwitchView.setAlpha(1);
            poemSwitchView.setOnClickListener(this::onPoemClick);
            ViewUtils.applyTouchFeedback(poemSwitchView);
        } else {
            disableSwitch();
        }
    }

    /**
     * Removes both the click and the touch listener, so the dimmed switch reacts neither to taps
     * nor to touches.
     */
    private void disableSwitch() {
        poemSwitchView.setAlpha(0.4f);
        poemSwitchView.setOnClickListener(null);
        poemSwitchView.setOnTouchListener(null);
    }
}

/*
 * Controls the "switch background" button. The button is active, at full opacity with a click that
 * posts PosterPreviewEvent and logs the change, only after a share event for the context's poster
 * reports a single image layer. Any other shared poster of this context, and any delete event,
 * dims the button to 0.4 and removes its click and touch listeners. EventBus registration starts
 * in onCreate, is repeated on bind if needed, and ends on unbind.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterPreviewEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.log.PosterLogger;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.PosterFiles;
import com.dalrario.util.ViewUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterSwitchBgPresenter extends BasePresenter<PosterModel, PresenterContext> {
    private KwaiImageView switchBgView;

    @Override
    protected void onCreate() {
        super.onCreate();
        switchBgView = (KwaiImageView)findViewById(R.id.switch_bg);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(PosterModel posterModel, PresenterContext presenterContext) {
        super.onBind(posterModel, presenterContext);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!isBound()) {
            // The icon is bound only when isBound() is false.
            switchBgView.bindUri(UriUtil.getUriForResourceId(R.drawable.ic_poster_edit_photo));
        }
    }


    // 换图片
    void onEditClick(View v) {
        EventBus.getDefault().post(new PosterPreviewEvent());
        PosterLogger.reportBackgroundChange("button");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        resetButtonState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterShareEvent event) {
        PosterItem item = event.poster;
        if (!Objects.equals(item, getCallerContext().poster)) {
            return;
        }
        // Only a poster with a single image layer can switch its background; all others leave the
        // button dimmed.
        if (PosterFiles.hasSingleImageLayer(event.poster)) {
            switchBgView.setAlpha(1F);
            switchBgView.setOnClickListener(this::onEditClick);
            ViewUtils.applyTouchFeedback(switchBgView);
        } else {
            resetButtonState();
        }
    }

    private void resetButtonState() {
        switchBgView.setAlpha(0.4F);
        switchBgView.setOnClickListener(null);
        // The touch listener is cleared as well as the click listener, so nothing set earlier on
        // the view still reacts to touches.
        switchBgView.setOnTouchListener(null);
    }
}

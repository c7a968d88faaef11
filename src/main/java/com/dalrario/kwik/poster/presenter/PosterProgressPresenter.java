/*
 * Shows download progress for the context's poster. Progress, removal, share and selection events
 * are each checked against the context's poster. Progress fills the bar, removal resets it to zero
 * and shows it, and share or selection hides it. Any delete event starts a download of the event's
 * poster. EventBus registration starts in onCreate, is repeated on bind if needed, and ends on
 * unbind.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.drawable.progress.LoadingProgressDrawable;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterProgressEvent;
import com.dalrario.kwik.poster.event.PosterRemovedEvent;
import com.dalrario.kwik.poster.event.PosterSelectedEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.PosterDownloadManager;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterProgressPresenter extends BasePresenter<PosterModel, PresenterContext> {
    private ProgressBar progressBar;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBind(PosterModel posterModel, PresenterContext presenterContext) {
        super.onBind(posterModel, presenterContext);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The maximum and the drawable are set only when isBound() is false.
        if (!isBound()) {
            // A max of 10000 maps a 0 to 1 progress fraction to four decimal places; for example,
            // 0.375 becomes 3750.
            progressBar.setMax(10000);
            progressBar.setProgressDrawable(new LoadingProgressDrawable());
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        // There is no poster check here, so every registered presenter asks the download manager
        // for the event's poster.
        PosterDownloadManager.getInstance().download(event.poster);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterRemovedEvent event) {
        PosterItem item = event.poster;
        if (!Objects.equals(item, getCallerContext().poster)) {
            return;
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterProgressEvent event) {
        PosterItem item = event.poster;
        if (!Objects.equals(item, getCallerContext().poster)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The float fraction is scaled and cast to int, so the value is cut off rather than
        // rounded; for example, 0.12345 gives 1234.
        progressBar.setProgress((int) (event.progress * 10000.0F));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterShareEvent event) {
        if (!Objects.equals(event.poster, getCallerContext().poster)) {
            return;
        }
        progressBar.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterSelectedEvent event) {
        if (!Objects.equals(event.poster, getCallerContext().poster)) {
            return;
        }
        progressBar.setVisibility(View.GONE);
    }
}

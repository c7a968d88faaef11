/*
 * Shows the publish screen's cover thumbnail and lets the user choose which video frame becomes
 * the cover. Binding enables the view, wires its click to PublishCoverFragment, sets the prompt
 * and starts loadCoverBitmap. That load reads coverProgress from the shared model, turns it into a
 * frame index, takes that frame from coverHelper, may scale and blur it, and shows it in coverView
 * on the main thread. Confirming a frame in the picker writes coverProgress and
 * coverProgressChanged into the model and reloads the cover. That turns off the blur and hides the
 * prompt. coverHelper is released on unbind.
 */
package com.dalrario.kwik.publish.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.util.QEffect;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.cover.PublishCoverFragment;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.rx.RetryWithDelay;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

public final class CoverPresenter extends BasePublishPresenter {
    /**
     * Computed once when the class loads: 4dp converted to pixels, used as the corner radius of
     * the prompt background.
     */
    private static final int cornerRadius = DimenUtils.dpToPx(4.0F);

    /**
     * Holds the bitmap most recently shown; it is written only in showCover, on the main thread.
     */
    Bitmap coverBitmap;
    KwaiImageView coverView;
    TextView coverPromptView;

    @Override
    protected void onCreate() {
        super.onCreate();
        coverView = (KwaiImageView) findViewById(R.id.cover_view);
        coverPromptView = (TextView) findViewById(R.id.cover_prompt_view);
    }

    @Override
    protected void onBind(PublishParams params, PublishState args) {
        super.onBind(params, args);
        // When encodeMediaType is 3 the view is disabled, so the picker cannot be opened; the same
        // value also hides the prompt and skips the blur.
        getView().setEnabled(params.encodeMediaType != 3);
        getView().setOnClickListener(this::onCoverClick);
        refreshPromptVisibility();
        loadCoverBitmap();
    }

    private void onCoverClick(View v) {
        showCoverPicker();
    }

    void showCoverPicker() {
        PublishStats.logChangeCoverClick();
        Rect rect = new Rect();
        // The on-screen bounds of this view become the picker's preview rect.
        getView().getGlobalVisibleRect(rect);
        PublishCoverFragment fragment = new PublishCoverFragment();
        fragment.setPreviewRect(rect);
        fragment.setFrameProvider(coverHelper);
        // The picker opens at the current coverProgress, a fraction of the total duration.
        fragment.setCoverPosition(getModel().coverProgress);
        fragment.setListener(new PublishCoverFragment.CoverSelectListener() {
            @Override
            public void onCancelled(float progress) {
                // A cancel only logs the time the fraction points to; for example, progress 0.25
                // of a duration of 20 logs 5.
                double duration = EditorSdk2Utils.getComputedDuration(getModel().project);
                PublishStats.logCancelCoverClick(duration * progress);
            }

            @Override
            public void onConfirmed(float progress) {
                double duration = EditorSdk2Utils.getComputedDuration(getModel().project);
                PublishStats.logConfirmCoverClick(duration * progress);
                // Both fields are set before loadCoverBitmap, so the reload skips the blur and
                // refreshPromptVisibility hides the prompt.
                getModel().coverProgress = progress;
                getModel().coverProgressChanged = true;
                loadCoverBitmap();
            }
        });
        fragment.showIn(activity, R.id.dialog_container);
    }

    private void refreshPromptVisibility() {
        PublishParams params = getModel();
        // With no model set, nothing changes.
        if (params == null) {
            return;
        }
        coverPromptView.setVisibility(params.encodeMediaType != 3 && !params.coverProgressChanged
                ? View.VISIBLE : View.GONE);
        // This reads the visibility set just above, so the two steps must stay in this order; a
        // hidden prompt loses its background.
        coverPromptView.setBackground(coverPromptView.getVisibility() == View.VISIBLE
                ? DesignDrawables.createRoundedBackground(R.color.color_000000_alpha_24, cornerRadius) : null);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (coverHelper != null) {
            coverHelper.release();
        }
    }

    @SuppressLint("CheckResult")
    void loadCoverBitmap() {
        // coverProgress is read once, at call time; frame work runs on ASYNC, errors go to
        // ErrorReporter, and the stream is disposed when the activity is destroyed.
        io.reactivex.Observable.just(getModel().coverProgress)
                .map(this::computeFrameIndex)
                .map(this::extractFrame)
                .map(this::applyBlurIfNeeded)
                .retryWhen(new RetryWithDelay(2, 0))
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(RxSchedulers.ASYNC)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(this::showCover, ErrorReporter::report);
        // This runs right away, before the frame arrives, so the prompt updates without waiting
        // for the load.
        refreshPromptVisibility();
    }

    private Integer computeFrameIndex(Float progress) {
        // Rounds progress times frame count; for example, 0.5 with 91 frames gives 45.5, which
        // rounds to 46.
        return Math.round(progress * coverHelper.getFrameCount());
    }

    private Bitmap extractFrame(Integer frameIndex) {
        return coverHelper.getFrameBitmap(coverHelper.getFrameTime(frameIndex), true);
    }

    // Until the user picks a cover, a blurred half-size frame is shown.
    private Bitmap applyBlurIfNeeded(Bitmap coverBitmap) {
        if (!getModel().coverProgressChanged && getModel().encodeMediaType != 3) {
            // Halves each side with integer division; for example, 720x1280 becomes 360x640, and
            // 721 wide becomes 360.
            coverBitmap = Bitmap.createScaledBitmap(coverBitmap, coverBitmap.getWidth() / 2, coverBitmap.getHeight() / 2, true);
            QEffect.applyBlur(coverBitmap, 0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), 0, 40);
        }
        return coverBitmap;
    }

    private void showCover(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
        // The frame goes in as the placeholder image, center-cropped, not as the loaded image.
        coverView.getHierarchy().setPlaceholderImage(new BitmapDrawable(getContext().getResources(), coverBitmap), ScalingUtils.ScaleType.CENTER_CROP);
    }
}

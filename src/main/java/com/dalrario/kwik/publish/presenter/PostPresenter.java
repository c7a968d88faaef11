/*
 * Drives the post button and turns a tap into a queued publish task. On bind it styles the button
 * and arranges for a back press or any EventConstants event to cancel the task held in taskId. A
 * tap checks login and network first, then publish runs an Rx chain off the main thread: the cover
 * position becomes a frame index, that frame is rendered, saved as a JPEG and prefetched into
 * Fresco's cache, and submitUpload builds the encode request, registers the task and retires the
 * draft. When the chain succeeds, the activity finishes with a result. ShareAfterPublish can later
 * share the published feed.
 */
package com.dalrario.kwik.publish.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.config.editor.EditorConfig;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.draft.event.DraftRemovedEvent;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.holder.StopSignal;
import com.dalrario.kwik.media.edit.SubtitleEffectManager;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.MoveEffectPoint;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.module.impl.share.ShareHelper;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicUtils;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.PublishTaskInfo;
import com.dalrario.kwik.publish.PublishUtils;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.draft.DraftInfoFormatter;
import com.dalrario.kwik.publish.presenter.event.EventConstants;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.kwik.publish.config.PublishConfig;
import com.dalrario.kwik.publish.request.PublishRequest;
import com.dalrario.kwik.publish.upload.UploadParams;
import com.dalrario.kwik.publish.upload.WifiRetryUploadManager;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.util.SubtitleEffectHelper;
import com.dalrario.kwik.util.FileUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.view.ClickBinder;
import com.d.prefs.PublishPreferenceHelper;
import com.kwai.video.clipkit.d_2;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.wysaid.nativePort.CGEMoveEffectWrapper;

public final class PostPresenter extends BasePublishPresenter {
    /**
     * Set from PublishManager.addTask in submitUpload. It is read by both cancel paths, and until
     * an upload has been submitted they pass the Java default of 0.
     */
    long taskId;

    ViewGroup postLayout;
    ImageView postIcon;
    private TextView postText;

    @Override
    protected void onCreate() {
        super.onCreate();
        postLayout = (ViewGroup) findViewById(R.id.post_layout);
        postIcon = (ImageView) findViewById(R.id.post_icon);
        postText = (TextView) findViewById(R.id.post_text);
    }

    @Override
    protected void onBind(PublishParams publishParams, PublishState publishState) {
        super.onBind(publishParams, publishState);
        // PostPresenter does not override hasCustomStyle and the base class returns false, so the
        // default orange rounded style is applied on each bind.
        if (!hasCustomStyle()) {
            postLayout.setBackground(DesignDrawables.createRoundedBackground(R.color.color_ff8000,
                    ResourceUtils.getDimensionPixelSize(R.dimen.radius_4)));
            postIcon.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_universal_post,
                    R.color.color_main_contrast_color));
            postText.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
        }
        postLayout.setVisibility(View.VISIBLE);
        // A back press cancels whatever task taskId names at that moment.
        activity.addOnBackPressedListener(this::cancelTask);

        // The event's payload is ignored: any EventConstants event posted on the shared bus
        // cancels the current task.
        eventBus.register(new EventListener<EventConstants>() {
            @Override
            public void onEvent(EventConstants eventConstants) {
                PublishManager.getInstance().cancelTask(taskId);
            }
        });

        bindClick();
    }

    /**
     * Adapter for the back-press listener. It cancels the task and returns false on every call.
     */
    private boolean cancelTask() {
        PublishManager.getInstance().cancelTask(taskId);
        return false;
    }


    void bindClick() {
        ClickBinder.bind(postLayout, this::handleClick);
    }

    /**
     * Logs the click, then gates publishing. A logged-out user is sent to login, and publish runs
     * only if the login callback then finds the user logged in. With no network connection an
     * error toast is shown and nothing is published.
     */
    private void handleClick(Object o) {
        PublishStats.logPublishClick();
        if (!Me.getInstance().isLoggedIn()) {
            String loginHint = ResourceUtils.getString(R.string.post_to_login);
            ModuleManager.get(LoginModuleBridge.class).login(activity, 40,
                    loginHint, new ActivityCallback() {
                        @Override
                        public void onResult(Intent data) {
                            if (Me.getInstance().isLoggedIn()) {
                                publish();
                            }
                        }
                    });
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.error(R.string.network_failed_tip);
            return;
        }

        publish();
    }

    @SuppressLint("CheckResult")
    void publish() {
        // Because of subscribeOn, every map and doOnNext step runs on the async scheduler. An
        // exception from any step, such as the IOException from saveBitmap, skips the rest of the
        // chain and goes to showBuildError. Otherwise finishWithResult closes the screen after the
        // task has been queued.
        io.reactivex.Observable.just(getModel().coverProgress).map(this::toScaledWidth)
                .map(this::renderCover)
                .map(PostPresenter::saveBitmap)
                .doOnNext(this::prefetchImage)
                .map(this::startUpload)
                .compose(new RxLoadingTransformer<>())
                .subscribeOn(RxSchedulers.ASYNC)
                .subscribe(this::finishWithResult, PostPresenter::showBuildError);
    }

    /**
     * Scales the cover position by the helper's frame count and rounds the result. For example,
     * 0.5 with 120 frames gives Math.round(60.0) = 60.
     */
    private Integer toScaledWidth(Float s) {
        return Math.round(s * coverHelper.getFrameCount());
    }

    /**
     * Looks up the time for that frame index and fetches the bitmap at that time. It then releases
     * coverHelper, so the helper is not needed again once the cover frame is in hand.
     */
    private Bitmap renderCover(Integer coverWidth) {
        Bitmap b = coverHelper.getFrameBitmap(coverHelper.getFrameTime(coverWidth), true);
        coverHelper.release();
        return b;
    }

    private static String saveBitmap(Bitmap b) throws IOException {
        // The file name is the current time in milliseconds plus .jpeg, inside the publish
        // directory. The absolute path becomes the value passed to the prefetch and upload steps.
        File file = new File(AppStorage.getPublishDir(), System.currentTimeMillis() + ".jpeg");
        BitmapUtils.saveToFile(b, file.getAbsolutePath(), 85);
        return file.getAbsolutePath();
    }

    // Blocks until the saved cover has been loaded into the bitmap cache, or has failed to load.
    private void prefetchImage(String absolutePath) throws InterruptedException {
        // A single count that either callback releases, so a failed prefetch is only logged and
        // the chain still goes on to the upload. The wait has no timeout.
        final CountDownLatch latch = new CountDownLatch(1);
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(absolutePath))).build();
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null).subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                latch.countDown();
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                android.util.Log.w("PostPresenter", "cover prefetch failed", dataSource.getFailureCause());
                latch.countDown();
            }
        }, ThreadPools.background);
        // This blocks the Rx worker thread chosen by subscribeOn, not the main thread.
        latch.await();
    }

    /**
     * Lets submitUpload sit inside a map step. It always emits true, and finishWithResult ignores
     * the value.
     */
    private Boolean startUpload(String coverPath) {
        submitUpload(coverPath);
        return true;
    }

    /**
     * Reached only after submitUpload has returned without throwing. The caller receives "post" as
     * the returned result and the draft id as the text extra.
     */
    private void finishWithResult(Boolean valued) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "post")
                .putExtra(Intent.EXTRA_TEXT, getModel().draftId));
        activity.finish();
    }

    private static void showBuildError(Throwable e) {
        ErrorReporter.report(e);
        ToastUtil.error(R.string.movie_build_err);
    }

    /**
     * Returns null when the model already has a file path, because that file is uploaded as is. In
     * that case submitUpload takes filePath instead of outputPath and passes the null request on
     * to PublishTaskInfo. Otherwise it picks a fresh output file and adds any move, mosaic and
     * text sticker effects to the clip output before building the request.
     */
    private PublishRequest buildTask() {
        if (!TextUtils.isEmpty(getModel().filePath)) {
            return null;
        }
        // encodeMediaType 3 gets a .jpg output and every other value gets .mp4. The unique path is
        // created in the publish directory with an empty prefix.
        String fixedPath = FileUtils.createUniquePath(
                AppStorage.getPublishDir(), "", getModel().encodeMediaType == 3 ? ".jpg" : ".mp4", 100);
        File outputFile = new File(fixedPath);
        d_2 clipOutputBuilder = new d_2();

        if (getModel().moveEffectInfo != null
                && !CollectionUtils.isEmpty(getModel().moveEffectInfo.effectPoints)) {
            // Each MoveEffectPoint is copied into a CGEMoveEffectWrapper.Point with its from and
            // to coordinates in the same order.
            final List<CGEMoveEffectWrapper.Point> points = new ArrayList<>();
            List<MoveEffectPoint> p = getModel().moveEffectInfo.effectPoints;
            if (p != null && !p.isEmpty()) {
                for (MoveEffectPoint point : p) {
                    points.add(new CGEMoveEffectWrapper.Point(point.fromX, point.fromY, point.toX, point.toY));
                }
            }
            com.kwai.video.clipkit.m.a_2 b = new com.kwai.video.clipkit.m.a_2();
            b.e = EditorConfig.getMoveEffectConfig();
            b.a = EditorSdk2Utils.getComputedWidth(getModel().project);
            b.b = EditorSdk2Utils.getComputedHeight(getModel().project);
            b.d = points;
            b.c = getModel().moveEffectInfo.frameTime;
            com.kwai.video.clipkit.m moveEffect = new com.kwai.video.clipkit.m(b);
            clipOutputBuilder.a(moveEffect);
        }
        // mosaic
        if (!CollectionUtils.isEmpty(getModel().mosaicActions)) {
            com.kwai.video.clipkit.l mosaicEffect = new com.kwai.video.clipkit.l();
            for (MosaicAction action : getModel().mosaicActions) {
                com.kwai.video.clipkit.l.a_2 mosaicType = MosaicUtils.toClipEffect(action, getModel().clipResult);
                if (mosaicType != null) {
                    mosaicEffect.a(mosaicType);
                }
            }
            clipOutputBuilder.a(mosaicEffect);
        }
        // sticker
        if (!CollectionUtils.isEmpty(getModel().textStickerActions)) {
            // One manager, sized to the project's computed width, collects every text sticker. Its
            // filter is given the subtitle effect directory and clipResult before any sticker is
            // applied, and the filter is added to the clip output only after the loop.
            SubtitleEffectManager manager = new SubtitleEffectManager(
                    EditorSdk2Utils.getComputedWidth(getModel().project));
            manager.getFilter().a(AppStorage.getSubtitleEffectDir().getAbsolutePath());
            manager.setClipResult(getModel().clipResult);
            for (TextStickerAction action : getModel().textStickerActions) {
                TextStickerDrawable stickerDrawable = new TextStickerDrawable(action);
                SubtitleEffectHelper.applySubtitleEffect(manager, stickerDrawable);
            }
            clipOutputBuilder.a(manager.getFilter());
        }

        return new PublishRequest.Builder()
                .setPassThroughParams(getModel().passThroughParams)
                .setOutputPath(outputFile.getAbsolutePath())
                .setSessionInfo(getModel().videoContext.sessionInfo)
                .setReport(DraftInfoFormatter.buildVideoInfo(getModel()))
                .setProject(getModel().project)
                .setClipOutput(clipOutputBuilder)
                .setMediaType(getModel().encodeMediaType)
                .setExperiment(ExperimentFlags.getPublishExperiment())
                .setTrackCount(DraftInfoFormatter.getTrackAssetCount(getModel()))
                .setUploadType(getModel().uploadType).build();
    }

    /**
     * Runs on the Rx worker thread inside publish. It builds the request, fills UploadParams from
     * the model, registers the task and stores its id in taskId, attaches the optional share
     * listener, queues the request with WifiRetryUploadManager, and then retires the draft.
     */
    void submitUpload(String coverPath) {
        PublishRequest request = buildTask();

        String uploadFilePath = TextUtils.isEmpty(getModel().filePath)
                ? request.outputPath : getModel().filePath;
        // Stays 0 when an existing file is uploaded unchanged. Otherwise a photo movie project
        // takes the photo-movie encode config id and any other project takes the video encode
        // config id.
        long encodeConfigId = 0;
        if (TextUtils.isEmpty(getModel().filePath)) {
            encodeConfigId = getModel().project.isKwaiPhotoMovie ?
                    PublishConfig.getPhotoMovieEncodeConfig().mId : PublishConfig.getVideoEncodeConfig().mId;
        }

        // A tag is appended as " #tag ". For example, title "Trip" with tag "beach" gives "Trip
        // #beach ", while a null title and no tag gives "".
        String caption = StringUtils.emptyIfNull(getModel().title)
                + (TextUtils.isEmpty(getModel().tagName) ? ""
                : String.format(" #%s ", getModel().tagName));

        // Each pass-through value falls back to null when passThroughParams is null. The task type
        // further down falls back to 0 in the same case.
        String recordSource = getModel().passThroughParams != null
                ? getModel().passThroughParams.recordSource : null;
        String templateId = getModel().passThroughParams != null
                ? getModel().passThroughParams.templateId : null;
        String posterTemplateId = getModel().passThroughParams != null
                ? getModel().passThroughParams.posterTemplateId : null;
        UgcParams ugcParams = getModel().passThroughParams != null
                ? getModel().passThroughParams.ugcParams : null;
        UploadParams uploadParams = new UploadParams();
        uploadParams.caption = caption;
        uploadParams.tagName = StringUtils.emptyIfNull(getModel().tagName);
        uploadParams.tagDesc = StringUtils.emptyIfNull(getModel().tagDesc);
        uploadParams.filePath = uploadFilePath;
        uploadParams.encodeConfigId = encodeConfigId;
        uploadParams.draftId = getModel().draftId;
        uploadParams.recordSource = recordSource;
        uploadParams.templateId = templateId;
        uploadParams.posterTemplateId = posterTemplateId;
        uploadParams.coverFilePath = coverPath;
        uploadParams.music = getModel().music;
        uploadParams.saveAlbum = getModel().saveAlbum;
        uploadParams.allowReEdit = getModel().allowReedit;
        uploadParams.ugcParams = ugcParams;
        // encodeMediaType 3, the case that writes a .jpg, maps to upload media type 1, and every
        // other value maps to 2.
        uploadParams.mediaType = getModel().encodeMediaType == 3 ? 1 : 2;
        uploadParams.realMediaType = getModel().passThroughParams != null
                ? getModel().passThroughParams.realMediaType : null;
        uploadParams.publishSource = getModel().passThroughParams != null
                ? getModel().passThroughParams.publishSource : null;
        uploadParams.videoContext = getModel().videoContext;
        uploadParams.uploadType = getModel().uploadType;
        // From this point on, a back press or a bus event cancels this new task.
        taskId = PublishManager.getInstance().addTask(new PublishTaskInfo(
                getModel().passThroughParams != null ? getModel().passThroughParams.taskType : 0,
                request, uploadParams));

        // A non-zero platform id, stored by SharePlatformsPresenter when the user picks a
        // platform, attaches a share listener bound to this task id.
        if (PublishPreferenceHelper.getLastSharePlatformId() != 0) {
            PublishManager.getInstance().addListener(
                    new ShareAfterPublish(taskId, PublishPreferenceHelper.getLastSharePlatformId()));
        }
        PublishManager.getInstance().setTaskExtra(taskId, getModel().passThroughParams != null
                ? getModel().passThroughParams.taskExtra : null);

        WifiRetryUploadManager.getInstance().addRequest(uploadParams, taskId);

        // A draft with a non-empty id is marked invalid and announced as removed. StopSignal is
        // posted whether or not there was a draft.
        if (!TextUtils.isEmpty(getModel().draftId)) {
            DraftManager.markInvalid(getModel().draftId);
            EventBus.getDefault().post(new DraftRemovedEvent(getModel().draftId));
        }
        EventBus.getDefault().post(new StopSignal());
    }

    /**
     * Hears every publish task but acts only on the one whose id matches its own. It removes
     * itself on that task's success or failure, so it acts at most once. On success it builds a
     * Feed off the main thread, waits 3000 ms, and shares the feed on the main thread using the
     * stored platform id.
     */
    private static class ShareAfterPublish implements PublishManager.PublishListener {
        private final long taskId;
        private final int shareType;

        ShareAfterPublish(long taskId, int shareType) {
            this.taskId = taskId;
            this.shareType = shareType;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onSuccess(PublishTask task) {
            if (task.id != taskId) {
                return;
            }
            PublishManager.getInstance().removeListener(this);
            io.reactivex.Observable.just(task)
                    .map(PostPresenter::toFeed)
                    .delay(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(RxSchedulers.ASYNC)
                    .observeOn(RxSchedulers.MAIN)
                    .subscribe(this::shareFeed, ErrorReporter::report);
        }

        private void shareFeed(Feed feed) {
            // If no activity is current when the delay ends, the share is dropped without any
            // notice.
            BaseActivity activity = AppContext.getCurrentActivity();
            if (activity == null) {
                return;
            }
            ShareHelper.create(activity, feed, 6)
                    .share(shareType, 13, null);
        }

        @Override
        public void onFailed(PublishTask task) {
            if (task.id != taskId) {
                return;
            }
            PublishManager.getInstance().removeListener(this);
        }
    }

    private static Feed toFeed(PublishTask task) {
        return PublishUtils.buildFeed(task);
    }
}

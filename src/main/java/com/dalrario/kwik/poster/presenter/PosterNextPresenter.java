/*
 * Drives the "next" button of the poster editor. The button stays disabled until a share event for
 * the context's poster enables it, and any delete event disables it again. A click stores the
 * laid-out poster and a new timestamped output directory in fields. It then builds a publish
 * intent on the io scheduler behind a cancellable loading dialog, using the model's editor
 * project, the exported sub-assets and the pass-through parameters. Back on the main thread, the
 * intent opens the publish screen, whose result is handled in onPublishResult. EventBus
 * registration lasts from onCreate to onUnbind.
 */
package com.dalrario.kwik.poster.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentParser;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.log.PosterLogger;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.DraftUtils;
import com.dalrario.kwik.poster.render.PosterExporter;
import com.dalrario.kwik.poster.render.PosterFiles;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.UgcParamsFactory;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.file.FileUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ViewUtils;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下一步用Presenter
 *
 */
public class PosterNextPresenter extends BasePresenter<PosterModel, PresenterContext> {
    /**
     * Converted from 12 dp to pixels once, when the class loads, and shared by every instance.
     */
    private static final int CORNER_RADIUS = DimenUtils.dpToPx(12);
    private TextView nextButton;
    private PosterLayout posterLayout;
    /**
     * lastPoster and outputFile are overwritten by each click and read later by the io build and
     * the publish callbacks, so a second click before those finish replaces what they see.
     */
    PosterItem lastPoster;
    File outputFile;
    Disposable buildDisposable;

    @Override
    protected void onCreate() {
        super.onCreate();
        nextButton = (TextView) findViewById(R.id.next);
        posterLayout = (PosterLayout) findViewById(R.id.poster_layout);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBind(PosterModel posterModel, PresenterContext presenterContext) {
        super.onBind(posterModel, presenterContext);
        // Styling and the initial disabled state run only when isBound() is false, so a rebind
        // does not disable a button that a share event already enabled.
        if (!isBound()) {
            nextButton.setBackground(DesignDrawables.createRoundedBackground(R.color.color_ff6000, CORNER_RADIUS, true));
            nextButton.setEnabled(false);
            nextButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
        }
        // The click listener is set again on every bind.
        nextButton.setOnClickListener(this::onNextClick);
        ViewUtils.applyTouchFeedback(nextButton);
    }

    void onNextClick(View v) {
        PosterItem poster = getCallerContext().poster;
        // With no poster selected or no layout info yet, the click does nothing.
        if (poster == null || poster.layoutInfo == null) {
            return;
        }

        PosterModel model = getModel();
        Music music = model.musicInfo == null ? null : model.musicInfo.music;
        // The layout's current poster is taken, not the context's. It is kept in lastPoster so
        // that the result handler stores the same object in the model.
        PosterItem last = posterLayout.getPoster();
        this.lastPoster = last;
        // A new directory named after the current millisecond time is used for each click's
        // exported files.
        this.outputFile = PosterFiles.getTemplateDir(String.valueOf(System.currentTimeMillis()));
        // The logged music value is null without music, "local" for music of type 6, and the music
        // id otherwise.
        PosterLogger.reportNextClick(last, music == null ? null : music.type == 6 ? "local" : music.id);
        RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions();
        // Cancelling the dialog disposes the subscription, so startPublish is not called for that
        // build.
        options.setOnCancelListener(this::onLoadingCancel);
        // The build runs on the io scheduler and its result is delivered on the main thread. Any
        // exception thrown while building goes to onBuildError.
        this.buildDisposable = io.reactivex.Observable.fromCallable(() -> buildPosterIntent(last))
                .compose(new RxLoadingTransformer<>(options))
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(this::startPublish, this::onBuildError);
    }

    private void onLoadingCancel(DialogInterface dialog) {
        this.buildDisposable.dispose();
    }

    /**
     * This reads the outputFile field, which onNextClick sets before subscribing.
     */
    private Intent buildPosterIntent(PosterItem poster) {
        return buildPublishIntent(poster, this.outputFile);
    }

    Intent buildPublishIntent(PosterItem poster, File outputFile) {
        PosterModel model = getModel();
        Music music = model.musicInfo == null ? null : model.musicInfo.music;
        // The music that arrived with the pass-through params is compared below with the current
        // music to decide what happens to ugcParams.
        Music passThroughMusic = model.passThroughParams.musicParams == null ? null : model.passThroughParams.musicParams.music;

        // type is 1 when the layout holds at least one GIF node or music is set, otherwise 0. It
        // only selects the edit mode: 0 maps to 3 (a picture) and 1 maps to 1 (a video).
        int type = (posterLayout.getGifNodeCount() > 0 || music != null) ? 1 : 0;
        // The model's project is changed in place: its animatedSubAssets are replaced with the
        // exported ones, so the model keeps them after this call.
        EditorSdk2.VideoEditorProject project = model.project;
        List<EditorSdk2.AnimatedSubAsset> subAssets = PosterExporter.buildSubAssets(posterLayout, poster, outputFile);
        project.animatedSubAssets = new EditorSdk2.AnimatedSubAsset[subAssets.size()];
        subAssets.toArray(project.animatedSubAssets);
        // The project is serialized only after the sub-assets are set, so the bytes include them.
        PublishIntentParams params = new PublishIntentParams(MessageNano.toByteArray(project));
        params.editMode = type == 0 ? 3 : 1;
        params.draftId = model.draftId;
        params.music = music;
        EditProjectInfo info = createPublishInfo(project, poster.id);
        params.projectInfoJson = JsonHelper.GSON.toJson(info);
        // This is the model's own object, not a copy, so the writes to ugcParams, posterTemplateId
        // and uselessResources below also change the model.
        params.passThroughParams = model.passThroughParams;
        // Music of type 6 gets fresh ugc params. Any other music that differs from the music
        // passed in clears them. Music equal to it, including both being null, keeps them.
        if (music != null && music.type == 6) {
            params.passThroughParams.ugcParams = UgcParamsFactory.create();
        } else if (!Objects.equals(music, passThroughMusic)) {
            params.passThroughParams.ugcParams = null;
        }
        params.passThroughParams.posterTemplateId = String.valueOf(poster.id);
        // The output directory is passed on as the only entry in this resource list.
        List<UselessResource> resources = new ArrayList<>();
        resources.add(new UselessResource(outputFile.getAbsolutePath()));
        params.passThroughParams.uselessResources = resources;
        return ModuleManager.get(PublishModuleBridge.class).buildPublishIntent(params);
    }

    /**
     * The fields are filled in order. If any step throws, the error is reported and the info is
     * returned with only the fields set so far.
     */
    EditProjectInfo createPublishInfo(EditorSdk2.VideoEditorProject project, final int posterId) {
        EditProjectInfo info = new EditProjectInfo();
        try {
            info.originWidth = EditorSdk2Utils.getComputedWidth(project);
            info.originHeight = EditorSdk2Utils.getComputedHeight(project);
            // Seconds as a double become whole milliseconds; for example, 2.5 s gives 2500.
            info.originDuration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
            String fromPage = "preview";
            // With no draft id, fromPage is "preview" followed by the edit source. With a draft
            // id, it is "previewdraft".
            if (TextUtils.isEmpty(getModel().draftId)) {
                fromPage += getModel().passThroughParams.editSource;
            } else {
                fromPage += "draft";
            }
            info.fromPage = fromPage;
            info.posterTemplateId = String.valueOf(posterId);
            Music music = getModel().musicInfo == null ? null : getModel().musicInfo.music;
            if (music != null) {
                info.onlineMusic = LocalMusicUtil.toJson(music);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return info;
    }

    /**
     * Request code 0 is used. The result arrives through the callback passed here, not through
     * onActivityResult.
     */
    void startPublish(Intent intent) {
        BaseActivity activity = getCallerContext().activity;
        activity.startActivityForResult(intent, 0, (requestCode, resultCode, data) -> onPublishResult(activity, requestCode, resultCode, data));
    }

    /**
     * Posted or kept as a draft, the built poster goes into the model, and the draft of the
     * result's id (with copies of its files) is saved in the background before the output
     * directory is deleted. A cancel leaves it in place. Whatever the outcome, the activity
     * finishes with RESULT_OK when the result asks for it.
     */
    private void onPublishResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        boolean cancel = PublishIntentParser.isPublishCanceled(data);
        if (!cancel) {
            String resultPath = PublishIntentParser.getDraftId(data);
            // This is set before the background save is queued, because that save reads the model.
            getModel().poster = lastPoster;
            ThreadPools.background.execute(() -> onPublishSuccess(resultPath));
        }
        if (PublishIntentParser.isPublishResult(data)) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * The draft is saved before the output directory is removed; a new poster posted has none.
     */
    private void onPublishSuccess(String resultPath) {
        if (!TextUtils.isEmpty(resultPath)) {
            DraftUtils.saveDraft(getModel(), resultPath);
        }
        FileUtils.delete(this.outputFile);
    }

    /**
     * A null error is not reported, but the error toast is shown in every case.
     */
    void onBuildError(Throwable e) {
        if (e != null) {
            ErrorReporter.report(e);
        }
        ToastUtil.error(R.string.poster_build_err);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        // This is not filtered by poster, so deleting any poster disables the button.
        nextButton.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterShareEvent event) {
        PosterItem item = event.poster;
        // Share events for other posters are ignored. Posters are matched with equals.
        if (!Objects.equals(item, getCallerContext().poster)) {
            return;
        }
        nextButton.setEnabled(true);
    }
}

/*
 * Drives the picker's confirm button and the work that follows a confirm. Binding registers this
 * presenter with the host for state and pick events. Depending on state.mode, it then hides the
 * button or labels it next (mode 0) or finish, and the text colour tracks the selected count. A
 * confirm with at least one selection runs prepareMedia on the IO scheduler behind a loading
 * dialog. Back on the main thread it then opens the editor (mode 0), starts the move editor (mode
 * 8), or finishes the activity with the prepared list. A PickedEvent for the same activity starts
 * the return path directly.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.event.PickedEvent;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.listener.PickListener;
import com.dalrario.kwik.mediapick.listener.PickStateListener;
import com.dalrario.kwik.mediapick.log.MediaPickReporter;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentParser;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.util.AudioUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.NameUtil;
import com.dalrario.util.file.FileExtUtil;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickConfirmPresenter extends BasePresenter<PickState, PickHost> implements PickListener, PickStateListener {
    private TextView rightButton;
    private boolean paused;
    /**
     * Set in bind; every method here that reaches the host's activity reads it through this field,
     * so those methods depend on bind having run.
     */
    private PickHost controller;

    @Override
    public void onCreate() {
        super.onCreate();
        this.rightButton = (TextView) findViewById(R.id.right_btn);
        // Registration on the default EventBus lets onEvent receive PickedEvent on the main
        // thread; onDestroy unregisters before calling super.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void bind(PickState state, PickHost controller) {
        super.bind(state, controller);
        controller.addStateListener(this);
        controller.addPickListener(this);
        this.controller = controller;
        // Modes 2, 3, 4 and 8 hide the button and return early, so for them no label, click
        // listener or colour is ever set.
        if (state.mode == 2 || state.mode == 3 || state.mode == 8 || state.mode == 4) {
            this.rightButton.setVisibility(View.GONE);
            return;
        }
        if (state.mode == 0) {
            this.rightButton.setText(R.string.next);
        } else {
            this.rightButton.setText(R.string.finish);
        }
        this.rightButton.setOnClickListener(view -> onConfirmClicked(view));
        // The initial colour comes from the current selection, e.g. zero selected gives the fixed
        // colour rather than the colour state list.
        updateButtonColor(state.selectedCount());
    }

    private void onConfirmClicked(View view) {
        confirmPick();
    }

    @Override
    public void onPickingStarted() {
        this.paused = true;
        // While picking, the button is hidden; onPickingFinished or onAlbumSelected decide whether
        // it comes back.
        this.rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onPickingFinished() {
        this.paused = false;
        PickState state = getModel();
        switch (state.mode) {
            // Modes 1, 6 and 7 show the button whatever the album holds, while modes 2, 3, 4 and 8
            // hide it.
            case 1:
            case 6:
            case 7:
                this.rightButton.setVisibility(View.VISIBLE);
                return;
            case 2:
            case 3:
            case 4:
            case 8:
                this.rightButton.setVisibility(View.GONE);
                return;
            // The remaining modes, 0 among them, show the button only when the current album
            // has content. For a null or empty album the visibility is left as it was.
            default:
                if (state.currentAlbum == null || state.currentAlbum.isEmpty()) {
                    return;
                }
                this.rightButton.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void onAlbumSelected(Album album) {
        PickState state = getModel();
        // Same mode table as onPickingFinished; the default branch checks state.currentAlbum, not
        // the album passed in.
        switch (state.mode) {
            case 1:
            case 6:
            case 7:
                this.rightButton.setVisibility(View.VISIBLE);
                return;
            case 2:
            case 3:
            case 4:
            case 8:
                this.rightButton.setVisibility(View.GONE);
                return;
            default:
                if (state.currentAlbum == null || state.currentAlbum.isEmpty()) {
                    return;
                }
                this.rightButton.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        updateButtonColor(selectedCount);
    }

    private void updateButtonColor(int selectedCount) {
        Resources resources = this.controller.activity.getResources();
        // A positive count gets a colour state list, so its states can differ; zero gets a single
        // fixed colour resource.
        if (selectedCount > 0) {
            this.rightButton.setTextColor(resources.getColorStateList(R.color.media_pick_text_btn_color));
        } else {
            this.rightButton.setTextColor(resources.getColor(R.color.color_ffffff_alpha_38));
        }
    }

    void confirmPick() {
        PickState state = getModel();
        // With nothing selected, no media is prepared and only a toast is shown.
        if (state.selectedCount() > 0) {
            ArrayList<PickedMedia> selectedMedia = state.selectedMediaList();
            PassThroughParams params = getModel().passThroughParams;
            // The edit source is reported as an empty string when there are no pass-through
            // params.
            MediaPickReporter.reportConfirm(selectedMedia, params == null ? "" : params.editSource);
            if (state.mode == 0) {
                state.pendingConfirm = false;
                processForEdit();
                return;
            }
            processAndReturn();
            return;
        }
        ToastUtil.normal(R.string.pick_one_video_or_image_at_least);
    }

    public void processAndReturn() {
        RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions();
        PassThroughParams passThroughParams = getModel().passThroughParams;
        // Dismissing the loading dialog is reported only when the edit source is exactly "mv".
        if (passThroughParams != null && TextUtils.equals(passThroughParams.editSource, "mv")) {
            options.setOnDismissListener(dialog -> onDialogDismiss(dialog));
        }
        // prepareMedia does file work (crop, compress, export), so it runs on the IO scheduler;
        // the result arrives on the main thread for the activity calls, and any error goes to
        // ErrorReporter with the activity left open.
        Observable.fromCallable(this::prepareMedia).compose(new RxLoadingTransformer<>(options)).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.MAIN).subscribe(selectedMedia -> finishWithResult(selectedMedia), ErrorReporter::report);
    }

    private static void onDialogDismiss(DialogInterface dialog) {
        MediaPickReporter.reportDismiss();
    }

    private void finishWithResult(ArrayList<PickedMedia> selectedMedia) {
        BaseActivity activity = this.controller.activity;
        // The result arrives asynchronously, so if the activity is gone or already finishing by
        // then, the prepared list is dropped.
        if (activity != null && !activity.isFinishing()) {
            PickState state = getModel();
            // A null state or any mode other than 8 returns the list as the activity result; mode
            // 8 instead passes the first item to the move editor.
            if (state == null || state.mode != 8) {
                Intent data = new Intent();
                data.putExtra("android.intent.extra.RETURN_RESULT", selectedMedia);
                // The prepared list goes back under the RETURN_RESULT extra.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return;
            }
            state.pendingConfirm = false;
            startMoveEdit(state, selectedMedia);
        }
    }

    private void startMoveEdit(PickState state, ArrayList<PickedMedia> selectedMedia) {
        BaseActivity activity = this.controller.activity;
        PassThroughParams params = getModel().passThroughParams;
        MoveEditParams moveEditParams = new MoveEditParams();
        moveEditParams.passThroughParams = state.passThroughParams;
        // Only the first selected item goes to the move editor, and a cropped path, when
        // prepareMedia produced one, wins over the original path.
        PickedMedia media = selectedMedia.get(0);
        if (TextUtils.isEmpty(media.croppedPath)) {
            moveEditParams.extra = media.path;
        } else {
            moveEditParams.extra = media.croppedPath;
        }
        // The picker's selection is cleared before the move editor is launched.
        state.selectedMedia.clear();
        // The move editor's answer comes back through the callback; only RESULT_OK closes the
        // picker, forwarding the editor's data as the result.
        activity.startActivityForResult(ModuleManager.get(MoveEditModuleBridge.class).buildMoveEditIntent(moveEditParams), 771,
                (requestCode, resultCode, data) -> onMoveEditResult(activity, requestCode, resultCode, data));
        MediaPickReporter.reportConfirm(selectedMedia, params == null ? "" : params.editSource);
    }

    private static void onMoveEditResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @SuppressLint({"CheckResult"})
    public void processForEdit() {
        Observable.fromCallable(this::prepareMedia).compose(new RxLoadingTransformer<>()).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.MAIN).subscribe(selectedMedia -> startImageEdit(selectedMedia), ErrorReporter::report);
    }

    private void startImageEdit(ArrayList<PickedMedia> selectedMedia) {
        BaseActivity activity = this.controller.activity;
        if (activity != null && !activity.isFinishing()) {
            // Mode 0 falls into the default branch of prepareMedia, so each croppedPath read here
            // holds the path from resolveMediaPath.
            String[] paths = new String[selectedMedia.size()];
            for (int i = 0; i < selectedMedia.size(); i++) {
                paths[i] = selectedMedia.get(i).croppedPath;
            }
            PickState state = getModel();
            ImageParams params = new ImageParams(paths);
            VideoEditIntentParams videoEditIntentParams = new VideoEditIntentParams(params);
            videoEditIntentParams.passThroughParams = state.passThroughParams;
            // state.passThroughParams is dereferenced here and must be non-null; an empty edit
            // source is replaced with "import".
            if (TextUtils.isEmpty(videoEditIntentParams.passThroughParams.editSource)) {
                videoEditIntentParams.passThroughParams.editSource = "import";
            }
            // E.g. three selected paths give "atlas", a single path gives "image".
            videoEditIntentParams.passThroughParams.mediaType = paths.length > 1 ? "atlas" : "image";
            activity.startActivityForResult(ModuleManager.get(EditModuleBridge.class).buildVideoEditIntent(videoEditIntentParams), 770,
                    (requestCode, resultCode, data) -> onImageEditResult(activity, requestCode, resultCode, data));
        }
    }

    private static void onImageEditResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // The picker closes only when the editor's returned data is recognised as a publish
        // result; otherwise it stays open.
        if (PublishIntentParser.isPublishResult(data)) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    // Crops or compresses each picked media as the current pick mode requires
    ArrayList<PickedMedia> prepareMedia() {
        PickState state = getModel();
        ArrayList<PickedMedia> selectedMedia = state.selectedMediaList();
        for (PickedMedia media : selectedMedia) {
            switch (state.mode) {
                case 1:
                    // Mode 1 compresses only images, and only when both target sizes are positive,
                    // replacing media.path itself; a video or a missing target size falls through
                    // to case 4 and the media is left unchanged.
                    if (!media.isVideo && state.targetWidth > 0.0f && state.targetHeight > 0.0f) {
                        // The cache name hashes path, width and height, so the same image at the
                        // same size maps to the same file, e.g. "a.jpg" at 720.0 by 1280.0 hashes
                        // "a.jpg_720.0x1280.0", and the extension comes from the original path.
                        media.path = BitmapUtils.compress(media.path, new File(AppStorage.getCacheDir(), "media_pick_compress_" + NameUtil.hash(media.path + "_" + state.targetWidth + "x" + state.targetHeight) + "." + FileExtUtil.getExtension(media.path)).getAbsolutePath(), state.targetWidth, state.targetHeight, 1);
                        break;
                    }
                case 4:
                    break;
                case 7:
                    // Mode 7 first resolves crop or trim, then compresses images to the target
                    // size; the result goes to croppedPath and media.path keeps the original.
                    String path = resolveMediaPath(media);
                    if (!media.isVideo && state.targetWidth > 0.0f && state.targetHeight > 0.0f) {
                        // Here the hash is taken over the resolved path, while the extension is
                        // still taken from media.path.
                        path = BitmapUtils.compress(path, new File(AppStorage.getCacheDir(), "media_pick_compress_" + NameUtil.hash(path + "_" + state.targetWidth + "x" + state.targetHeight) + "." + FileExtUtil.getExtension(media.path)).getAbsolutePath(), state.targetWidth, state.targetHeight, 0);
                    }
                    media.croppedPath = path;
                    break;
                default:
                    // Every other mode, 0 included, stores the cropped or trimmed path in
                    // croppedPath.
                    media.croppedPath = resolveMediaPath(media);
                    break;
            }
        }
        return selectedMedia;
    }

    private String resolveMediaPath(PickedMedia media) {
        String path;
        PickState state = getModel();
        RectF cropInfo = media.cropInfo;
        if (media.isVideo) {
            // A positive max duration sends the video to cacheFileFor for a length-limited export;
            // otherwise it is cropped with the media's crop rectangle and the pass-through params.
            if (state.maxDuration > 0.0f) {
                path = cacheFileFor(media.path);
            } else {
                path = AudioUtils.cropVideo(media.path, media.cropInfo, state.passThroughParams);
            }
        } else if (cropInfo == null || (cropInfo.width() == 1.0f && cropInfo.height() == 1.0f)) {
            path = media.path;
        } else {
            // The file name includes the current time, so each call writes a new cache file
            // instead of reusing an earlier crop.
            File dir = new File(AppStorage.getCacheDir(), NameUtil.hash(media.path) + System.currentTimeMillis() + ".jpeg");
            path = dir.getAbsolutePath();
            BitmapUtils.crop(media.path, path, cropInfo.left, cropInfo.top, cropInfo.width(), cropInfo.height());
        }
        return path;
    }

    // Exports the video limited to the max duration into the cache dir, reusing an earlier export
    String cacheFileFor(String videoPath) {
        try {
            PickState state = getModel();
            EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(videoPath);
            // E.g. a max duration of 15.0 gives the path's hashCode, "_15.0", the separator and
            // the extension; because the name depends only on those, an existing file is returned
            // without exporting again.
            File cacheFile = new File(AppStorage.getCacheDir(), videoPath.hashCode() + "_" + state.maxDuration + FileExtUtil.SEPARATOR + FileExtUtil.getExtension(videoPath));
            if (cacheFile.exists()) {
                return cacheFile.getAbsolutePath();
            }
            AudioUtils.exportVideo(cacheFile, project, state.passThroughParams, state.maxDuration);
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return videoPath;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PickedEvent event) {
        // Only events for this presenter's activity act. They start the return path without
        // confirmPick's selected-count check, its confirm report or its mode 0 edit branch.
        if (event.activity == this.controller.activity) {
            processAndReturn();
        }
    }
}

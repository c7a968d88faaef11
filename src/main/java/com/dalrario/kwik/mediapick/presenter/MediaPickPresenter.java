/*
 * Presenter for the media pick page. It registers itself with the PickHost as pick and click
 * listener and swaps the image, video and gallery pick fragments in R.id.fragment_container. It
 * turns picked media into PickedMedia whose crop rectangle is computed off the main thread, then
 * hands them to the host through addPicked or submitSingle. Fragment visibility and activity
 * pause/resume start and stop a timer and a delayed reset that clears both pickers' selections
 * unless the page shows again first. Behaviour branches on PickState.mode, and bind must run first
 * because it sets host.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.log.PageStayTimer;
import com.dalrario.kwik.mediapick.BasePickFragment;
import com.dalrario.kwik.mediapick.GalleryPickFragment;
import com.dalrario.kwik.mediapick.ImagePickFragment;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.VideoPickFragment;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.event.PickedEvent;
import com.dalrario.kwik.mediapick.gallery.PickRequest;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.listener.MediaClickListener;
import com.dalrario.kwik.mediapick.listener.PickActionListener;
import com.dalrario.kwik.mediapick.listener.PickListener;
import com.dalrario.kwik.mediapick.listener.PickResultListener;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.kwik.util.rx.RxLoadingTransformer.LoadingOptions;
import com.dalrario.kwik.util.CropRectUtil;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.EditTask;
import com.dalrario.util.NameUtil;
import com.dalrario.util.file.FileExtUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MediaPickPresenter extends BasePresenter<PickState, PickHost> implements PickListener, AlbumListener,
        MediaClickListener, PickResultListener, PickActionListener {
    /**
     * Set at the end of bind; every helper below reaches the fragments, fragment manager and
     * activity through it.
     */
    private PickHost host;

    /**
     * Cached pick fragments, filled lazily by imagePicker, videoPicker and galleryPicker.
     */
    private ImagePickFragment imagePickFragment;
    private VideoPickFragment videoPickFragment;
    private GalleryPickFragment galleryPickFragment;
    /**
     * Subscription for the edit-intent request; dropped on cancel or once the edit activity has
     * been started.
     */
    private Disposable editDisposable;
    /**
     * Started whenever the picker is shown and stopped whenever it is left.
     */
    private PageStayTimer stayTimer = new PageStayTimer();

    /**
     * Clears the selection in both the image and the video picker; this is the work resetTask
     * runs.
     */
    private void resetPickFragments() {
        imagePicker().clearSelection();
        videoPicker().clearSelection();
    }

    // Posted with a delay when the page is left, cancelled when it shows again.
    private Runnable resetTask = this::resetPickFragments;

    /**
     * Names the cache file from the request path's name plus its extension, so repeated requests
     * for the same path map to the same file and buildPickedMedia can skip reloading it.
     */
    private static File buildOutputFile(PickRequest request) {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(NameUtil.nameOf(request.path)).append(".").append(FileExtUtil.getExtension(request.path));
        return new File(AppStorage.getCacheDir(), nameBuilder.toString());
    }

    @Override
    public void bind(PickState pickState, PickHost pickHost) {
        super.bind(pickState, pickHost);
        pickHost.setPickListener(this);
        pickHost.setMediaClickListener(this);
        // Resume re-shows the picker only if the host fragment is visible and not hidden; pause
        // always goes through cancelDelayedPick.
        pickHost.activity.addLifecycleListener(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                BaseFragment fragment = host.fragment;
                if (fragment.isVisibleToUser() && !fragment.isHiddenState()) {
                    showDefaultPicker();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                cancelDelayedPick();
            }
        });
        pickHost.fragment.addVisibilityListener(this::handleVisibilityChange);
        this.host = pickHost;
    }

    /**
     * The visible flag is not read; a fragment that is not resumed or is hidden schedules the
     * reset, and any other state re-shows the picker.
     */
    void handleVisibilityChange(boolean visible) {
        BaseFragment fragment = host.fragment;
        if (!fragment.isResumedState() || fragment.isHiddenState()) {
            cancelDelayedPick();
        } else {
            showDefaultPicker();
        }
    }

    /**
     * Removes any pending reset first, so coming back within the delay keeps the selection. The
     * first call only marks the state initialized. Later calls submit a stored pending media if
     * there is one; otherwise they refresh whichever picker is visible, checking video before
     * image.
     */
    void showDefaultPicker() {
        PickState state = getModel();
        stayTimer.start();
        ThreadUtils.removeCallbacks(resetTask);
        if (!state.initialized) {
            state.initialized = true;
            return;
        }
        if (state.pendingMedia != null) {
            // The pending task is dropped because the pending media is submitted directly here.
            state.pendingTask = null;
            host.submitSingle(state.pendingMedia);
            state.pendingMedia = null;
            return;
        }
        ImagePickFragment imagePickFragment = imagePicker();
        VideoPickFragment videoPickFragment = videoPicker();
        if (videoPickFragment.isVisibleToUser()) {
            videoPickFragment.refresh();
        } else if (imagePickFragment.isVisibleToUser()) {
            imagePickFragment.refresh();
        }
    }

    void cancelDelayedPick() {
        stayTimer.stop();
        PickState state = getModel();
        // Before the first show there is no selection to reset, so nothing is scheduled; a null
        // model still schedules the reset.
        if (state != null && !state.initialized) {
            return;
        }
        ThreadUtils.postDelayed(resetTask, 1 * 1000);
    }

    /**
     * Looks the fragment up by tag before creating one, so a fragment restored by the fragment
     * manager is reused; the listener and single mode (host.state.mode == 4) are reapplied on
     * every call.
     */
    ImagePickFragment imagePicker() {
        if (imagePickFragment == null) {
            imagePickFragment = (ImagePickFragment) host.fragmentManager.findFragmentByTag("image_pick");
        }
        if (imagePickFragment == null) {
            imagePickFragment = new ImagePickFragment();
        }
        imagePickFragment.setPickListener(this);
        imagePickFragment.setSingleMode(host.state.mode == 4);
        return imagePickFragment;
    }

    VideoPickFragment videoPicker() {
        if (videoPickFragment == null) {
            videoPickFragment = (VideoPickFragment) host.fragmentManager.findFragmentByTag("video_pick");
        }
        if (videoPickFragment == null) {
            videoPickFragment = new VideoPickFragment();
        }
        videoPickFragment.setPickListener(this);
        return videoPickFragment;
    }

    GalleryPickFragment galleryPicker() {
        if (galleryPickFragment == null) {
            galleryPickFragment = (GalleryPickFragment) host.fragmentManager.findFragmentByTag("gallery_pick");
        }
        if (galleryPickFragment == null) {
            galleryPickFragment = new GalleryPickFragment();
        }
        galleryPickFragment.setPickListener(this);
        return galleryPickFragment;
    }

    @Override
    public void onMediaPicked(Media media) {
        final PickState state = getModel();
        final PickedMedia pickedMedia = new PickedMedia(media, state.fixedAspectRatio);
        pickedMedia.isPicked = true;
        if (state.mode != 6) {
            Observable.fromCallable(() -> computeRectForPick(pickedMedia))
                    .compose(new RxLoadingTransformer<>())
                    .subscribeOn(RxSchedulers.ioScheduler)
                    .observeOn(RxSchedulers.MAIN)
                    .subscribe(rectF -> finishPickWithMode(pickedMedia, state, rectF), ErrorReporter::report);
        } else {
            pickedMedia.cropInfo = new RectF(0, 0, 1, 1);
            host.addPicked(pickedMedia);
        }
    }

    private static RectF computeRectForPick(PickedMedia pickedMedia) {
        return CropRectUtil.computeCropRect(pickedMedia);
    }

    /**
     * Mode 4 submits the pick on its own; any other mode adds it, and modes 2, 8 and 3 also post a
     * PickedEvent for the host activity.
     */
    private void finishPickWithMode(PickedMedia pickedMedia, PickState state, RectF rectF) {
        pickedMedia.cropInfo = rectF;
        if (state.mode == 4) {
            host.submitSingle(pickedMedia);
        } else {
            host.addPicked(pickedMedia);
            if (state.mode == 2 || state.mode == 8 || state.mode == 3) {
                EventBus.getDefault().post(new PickedEvent(host.activity));
            }
        }
    }

    @Override
    public void onMediaSelected(Media media) {
        processPickedMedia(media);
    }

    @Override
    public void onMediaToggled(Media media) {
        processPickedMedia(media);
    }

    /**
     * Shared by select and toggle: computes the crop off the main thread, then submits the media
     * as a single pick. If the computation fails, nothing is submitted.
     */
    private void processPickedMedia(Media media) {
        final PickState state = getModel();
        final PickedMedia pickedMedia = new PickedMedia(media, state.fixedAspectRatio);
        Observable.fromCallable(() -> computeRectForVideo(pickedMedia))
                .compose(new RxLoadingTransformer<>())
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(rectF -> finishPick(pickedMedia, rectF), ErrorReporter::report);
    }

    private static RectF computeRectForVideo(PickedMedia pickedMedia) {
        return CropRectUtil.computeCropRect(pickedMedia);
    }

    private void finishPick(PickedMedia pickedMedia, RectF rectF) {
        pickedMedia.cropInfo = rectF;
        host.submitSingle(pickedMedia);
    }

    @Override
    public void onMediaClicked(Media media) {
        // Media with a duration under 1000 is rejected with a toast before any mode check.
        if (media.duration < 1000) {
            ToastUtil.normal(R.string.video_min_duration_tip);
            return;
        }
        final PickState state = getModel();
        // Mode 6 adds the media with the full rectangle, mode 1 computes the crop first, and every
        // other mode opens the video editor instead of picking.
        if (state.mode == 6) {
            PickedMedia pickedMedia = new PickedMedia(media, state.fixedAspectRatio);
            pickedMedia.cropInfo = new RectF(0, 0, 1, 1);
            host.addPicked(pickedMedia);
        } else if (state.mode == 1) {
            final PickedMedia pickedMedia = new PickedMedia(media, state.fixedAspectRatio);
            Observable.fromCallable(() -> computeRectForImage(pickedMedia))
                    .compose(new RxLoadingTransformer<>())
                    .subscribeOn(RxSchedulers.ioScheduler)
                    .observeOn(RxSchedulers.MAIN)
                    .subscribe(rectF -> deliverPick(pickedMedia, rectF), ErrorReporter::report);
        } else {
            launchVideoEdit(media.path);
        }
    }

    private static RectF computeRectForImage(PickedMedia pickedMedia) {
        return CropRectUtil.computeCropRect(pickedMedia);
    }

    private void deliverPick(PickedMedia pickedMedia, RectF rectF) {
        pickedMedia.cropInfo = rectF;
        host.addPicked(pickedMedia);
    }

    /**
     * Writes into the shared passThroughParams: mediaType always becomes "video", and editSource
     * becomes "import" only when empty.
     */
    private void launchVideoEdit(String path) {
        BaseActivity activity = host.activity;
        // The task is shared with the cancel listener, so cancelling the loading dialog stops the
        // intent build as well as the subscription.
        final EditTask task = new EditTask();
        LoadingOptions options = new LoadingOptions();
        options.setOnCancelListener(dialog -> onEditCancelled(task, dialog));
        PickState state = getModel();
        state.passThroughParams.mediaType = "video";
        if (TextUtils.isEmpty(state.passThroughParams.editSource)) {
            state.passThroughParams.editSource = "import";
        }
        editDisposable = ModuleManager.get(EditModuleBridge.class)
                .buildVideoEditIntentObservable(activity, path, state.passThroughParams, task)
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.MAIN)
                .compose(new RxLoadingTransformer<>(options))
                .subscribe(intent -> startEditActivity(activity, intent), ErrorReporter::report);
    }

    /**
     * Cancels the task and disposes the subscription if it is still live; the null check covers a
     * cancel that arrives after startEditActivity has already cleared it.
     */
    private void onEditCancelled(EditTask task, DialogInterface dialog) {
        task.cancel();
        if (editDisposable != null && !editDisposable.isDisposed()) {
            editDisposable.dispose();
            editDisposable = null;
        }
    }

    private void startEditActivity(BaseActivity activity, Intent intent) {
        // Uses request code 35 with a result callback; the subscription has delivered its intent,
        // so the reference is dropped.
        activity.startActivityForResult(intent, 35, (requestCode, resultCode, data) ->
                onEditResult(activity, requestCode, resultCode, data));
        editDisposable = null;
    }

    /**
     * Only RESULT_OK is forwarded: the edited data becomes this activity's result and the activity
     * finishes. Other results leave the picker open.
     */
    private static void onEditResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onAlbumSelected(Album album) {
        BasePickFragment fragmentShow;
        BasePickFragment fragmentHide;
        String tag;
        if (album.isEmpty()) {
            tag = "video_pick";
            fragmentShow = videoPicker();
            fragmentHide = imagePicker();
        } else {
            tag = "image_pick";
            fragmentShow = imagePicker();
            fragmentHide = videoPicker();
        }
        fragmentHide.clearSelection();
        Bundle args = new Bundle();
        args.putAll(host.fragment.getArguments());
        args.putString("key_path", album.getPath());
        fragmentShow.setArguments(args);
        if (fragmentShow.isVisibleToUser()) {
            fragmentShow.refresh();
        } else {
            host.fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragmentShow, tag)
                    .commit();
        }
    }

    @Override
    public void showGalleryPicker() {
        imagePicker().clearSelection();
        videoPicker().clearSelection();
        GalleryPickFragment galleryPickFragment = galleryPicker();
        Bundle args = new Bundle();
        args.putAll(host.fragment.getArguments());
        galleryPickFragment.setArguments(args);
        host.fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, galleryPickFragment, "gallery_pick")
                .commit();
    }

    @Override
    public void onPickRequested(PickRequest request) {
        preparePick(request).subscribe(this::deliverToHost, ErrorReporter::report);
    }

    /**
     * Marks the media picked and adds it; here only mode 2 posts a PickedEvent, unlike
     * finishPickWithMode.
     */
    private void deliverToHost(PickedMedia pickedMedia) {
        pickedMedia.isPicked = true;
        host.addPicked(pickedMedia);
        if (getModel().mode == 2) {
            EventBus.getDefault().post(new PickedEvent(host.activity));
        }
    }

    @Override
    public void onPickRequestedAndClose(PickRequest request) {
        preparePick(request).subscribe(this::deliverAndClose, ErrorReporter::report);
    }

    private void deliverAndClose(PickedMedia pickedMedia) {
        host.submitSingle(pickedMedia);
    }

    /**
     * Builds the PickedMedia on the io scheduler behind a loading transformer and delivers it on
     * the main thread; nothing runs until the caller subscribes.
     */
    private Observable<PickedMedia> preparePick(PickRequest request) {
        return Observable.fromCallable(() -> buildPickedMedia(request))
                .compose(new RxLoadingTransformer<>())
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.MAIN);
    }

    /**
     * Loads the source into the cache file only when that file is missing, so an existing file
     * with the same name is reused as is. The Media is built from the cached file with zero for
     * its other numeric fields. Its crop is computed right here, because this already runs off the
     * main thread.
     */
    private PickedMedia buildPickedMedia(PickRequest request) {
        File target = buildOutputFile(request);
        if (!target.exists()) {
            ImageLoader.load(request.path, target.getAbsolutePath(), null, null);
        }
        Media media = new Media(target.getAbsolutePath(), 0, target.lastModified(), 0);
        PickedMedia pickedMedia = new PickedMedia(media, getModel().fixedAspectRatio);
        pickedMedia.cropInfo = CropRectUtil.computeCropRect(pickedMedia);
        return pickedMedia;
    }
}

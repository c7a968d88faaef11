/*
 * Builds and adjusts EditProject instances for the video editor SDK. The three async entry points
 * each run a builder inside fromCallable behind a loading transformer tied to the activity: one
 * from video paths, one from image paths, and one through a loader reading a saved path.
 * prepareProject then normalises an image project in a fixed order: frame duration, photo tracks,
 * music clip range, padding background. The remaining helpers set padding and output size from the
 * background config, apply its transform to every track, and build a display name.
 */
package com.dalrario.kwik.edit.video.project2;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.edit.video.background.core.config.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.model.TransformResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.util.MediaUtility;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.AnimatedSubAsset;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.AssetTransform;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.AudioAsset;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.BlurOptions;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.InputFileOptions;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.PaddingAreaImageOptions;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.PaddingAreaOptions;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.TrackAsset;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.VideoEditorProject;

import io.reactivex.Observable;

import java.io.IOException;

public final class VideoEditProjectUtils {
    /**
     * The build runs when the Observable is subscribed. A null result from buildVideoProject
     * reaches subscribers as an error, since RxJava 2 does not allow null items.
     */
    public static Observable<EditProject> createVideoProjectAsync(BaseActivity activity, final VideoParams params, final VideoClipResult clipResult) {
        return Observable.fromCallable(() -> buildVideoProject(params, clipResult))
                .compose(new RxLoadingTransformer<>(new RxLoadingTransformer.LoadingOptions(activity)));
    }

    /**
     * Fills the project in an order the helpers rely on: videoEditorProject and volumeInfo must be
     * set before createMusicAudioAssets, which reads both as well as the computed duration.
     * Returns null when the SDK could not create a project from the paths.
     */
    private static EditProject buildVideoProject(VideoParams params, VideoClipResult clipResult) throws EditorSdk2InternalErrorException, IOException {
        EditProject project = new EditProject();
        project.enableRawVolume = params.enableRawVolume;
        project.recordSource = params.recordSource;
        VideoEditorProject editorProject = EditorProjectUtils.createProject(params.videoPaths);
        if (editorProject == null) {
            return null;
        }
        project.videoEditorProject = editorProject;
        VolumeInfo volumeInfo = new VolumeInfo();
        // Music stays muted and voice at full level; this voiceVolume is also the level
        // createMusicAudioAssets opens the music at.
        volumeInfo.musicVolume = 0.0f;
        volumeInfo.voiceVolume = 1.0f;
        project.volumeInfo = volumeInfo;
        if (params.musicInfo != null) {
            project.recordMusicAsRaw = true;
            project.recordMusicInfo = params.musicInfo;
            editorProject.audioAssets = createMusicAudioAssets(project);
        }
        TrackAsset[] trackAssets = editorProject.trackAssets;
        int length = trackAssets.length;
        int j = 0;
        for (int i = 0; i < length; i++) {
            // Each track's original sound is on at 1.0 or off at 0.0 according to enableRawVolume.
            trackAssets[i].volume = project.enableRawVolume ? 1.0d : 0.0d;
        }
        if (clipResult != null) {
            TrackAsset[] tracks = editorProject.trackAssets;
            int trackCount = tracks.length;
            // j is still 0 here. Times are in milliseconds and become seconds. For example,
            // startTime 1500 and duration 3000 give a range starting at 1.5 s and lasting 3.0 s.
            while (j < trackCount) {
                tracks[j].clippedRange = EditorSdk2Utils.createTimeRange(DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.startTime), DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.getDuration()));
                j++;
            }
        }
        if (!(params.musicInfo == null || params.musicInfo.lyrics == null)) {
            // Lyrics are laid out over the music clip's startTime and duration, with 95 dp
            // converted to pixels. They replace any existing sub-assets only when at least one was
            // produced.
            AnimatedSubAsset[] lyricsAssets = ModuleManager.get(MVEditModuleBridge.class).createLyricsAnimatedSubAssets(editorProject, params.musicInfo.lyrics, params.musicInfo.clipInfo.startTime, params.musicInfo.clipInfo.duration, DimenUtils.dpToPx(95.0f));
            if (!CollectionUtils.isEmpty(lyricsAssets)) {
                editorProject.animatedSubAssets = lyricsAssets;
            }
        }
        if (!TextUtils.isEmpty(params.projectInfoJson)) {
            project.newVideoContext = JsonHelper.GSON.fromJson(params.projectInfoJson, EditProjectInfo.class);
        }
        // Whether the JSON was absent or parsed to null, newVideoContext ends up non-null.
        if (project.newVideoContext == null) {
            project.newVideoContext = new EditProjectInfo();
        }
        project.videoPaths = params.videoPaths;
        project.originProjectWidth = EditorSdk2Utils.getComputedWidth(editorProject);
        project.originProjectHeight = EditorSdk2Utils.getComputedHeight(editorProject);
        // The cropped size starts equal to the origin size; applyPaddingBackground uses it as the
        // output size when no ratio is set.
        project.croppedProjectWidth = project.originProjectWidth;
        project.croppedProjectHeight = project.originProjectHeight;
        return project;
    }

    public static Observable<EditProject> createImageProjectAsync(BaseActivity activity, final ImageParams params) {
        return Observable.fromCallable(() -> buildImageProject(params))
                .compose(new RxLoadingTransformer<>(new RxLoadingTransformer.LoadingOptions(activity)));
    }

    /**
     * One image shows for 10 seconds and several for 2 each, matching the defaults
     * clampImageDuration restores. Both volumes start at zero. Returns null if the photo movie
     * project could not be made; imagePaths must not be null.
     */
    private static EditProject buildImageProject(ImageParams params) throws EditorSdk2InternalErrorException, IOException {
        EditProject project = new EditProject();
        project.imagePaths = params.imagePaths;
        project.frameDuration = 10.0f;
        if (project.imagePaths.length > 1) {
            project.frameDuration = 2.0f;
        }
        project.newVideoContext = new EditProjectInfo();
        VolumeInfo volumeInfo = new VolumeInfo();
        volumeInfo.musicVolume = 0.0f;
        volumeInfo.voiceVolume = 0.0f;
        project.volumeInfo = volumeInfo;
        project.videoEditorProject = EditorProjectUtils.createPhotoMovieProject(project.imagePaths, project.frameDuration);
        if (project.videoEditorProject == null) {
            return null;
        }
        // loadProject replaces the reference, so the computed size below is read from the loaded
        // project.
        project.videoEditorProject = EditorSdk2Utils.loadProject(project.videoEditorProject);
        project.originProjectWidth = EditorSdk2Utils.getComputedWidth(project.videoEditorProject);
        project.originProjectHeight = EditorSdk2Utils.getComputedHeight(project.videoEditorProject);
        project.croppedProjectWidth = project.originProjectWidth;
        project.croppedProjectHeight = project.originProjectHeight;
        return project;
    }

    public static Observable<EditProject> createProjectFromPathAsync(BaseActivity activity, final String path) {
        // The map step stores the path as draftId on whatever EditProjectLoader returned.
        return Observable.fromCallable(() -> loadProjectFromPath(path))
                .map(project -> setProjectSourcePath(path, project))
                .compose(new RxLoadingTransformer<>(new RxLoadingTransformer.LoadingOptions(activity)));
    }

    private static EditProject loadProjectFromPath(String path) {
        return EditProjectLoader.load(path);
    }

    private static EditProject setProjectSourcePath(String path, EditProject project) {
        project.draftId = path;
        return project;
    }

    /**
     * Order matters here. The duration is clamped before tracks and the audio range are built from
     * it. The padding background comes last because it writes padding options onto the tracks that
     * createPhotoTrackAssets has just replaced.
     */
    public static void prepareProject(EditProject project) {
        clampImageDuration(project);
        createPhotoTrackAssets(project);
        clipAudioToClip(project);
        applyPaddingBackground(project);
    }

    /**
     * Replaces all tracks with one per path returned by repeatPaths, each clipped to [0,
     * frameDuration]. On failure the exception is only logged, and the existing tracks are kept.
     */
    private static void createPhotoTrackAssets(EditProject project) {
        String[] imagePaths = EditorProjectUtils.repeatPaths(project.imagePaths, project.frameDuration);
        try {
            VideoEditorProject videoEditorProject = project.videoEditorProject;
            TrackAsset[] trackAssets = new TrackAsset[imagePaths.length];
            for (int i = 0; i < imagePaths.length; i++) {
                InputFileOptions options = new InputFileOptions();
                // The frame rate is 1 over the duration rounded up, so 2.5 seconds gives 1/3.
                options.frameRate = EditorSdk2Utils.createRational(1, (int) Math.ceil(project.frameDuration));
                TrackAsset asset = EditorSdk2Utils.openTrackAsset(imagePaths[i], null, options);
                asset.clippedRange = EditorSdk2Utils.createTimeRange(0.0d, project.frameDuration);
                trackAssets[i] = asset;
                trackAssets[i].positioningMethod = 1;
            }
            videoEditorProject.trackAssets = trackAssets;
            videoEditorProject.isKwaiPhotoMovie = true;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Clips only unmarked audio assets, and only when the edit music has a positive clip duration.
     * Each starts at the clip's startTime and lasts the shorter of duration minus startTime and
     * the padded image length. For example, duration 30000 ms and startTime 5000 ms give 25 s, and
     * three 2-second images give 10 s, so the range starts at 5 s and lasts 10 s.
     */
    static void clipAudioToClip(EditProject project) {
        ClipInfo clipInfo = null;
        if (project.editMusicInfo != null) {
            clipInfo = project.editMusicInfo.clipInfo;
        }
        if (clipInfo != null && clipInfo.duration > 0) {
            double clipDuration = Math.min(DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.duration - clipInfo.startTime), computeImageDuration(project.imagePaths, project.frameDuration));
            AudioAsset[] audioAssets = project.videoEditorProject.audioAssets;
            if (!CollectionUtils.isEmpty(audioAssets)) {
                for (int i = 0; i < audioAssets.length; i++) {
                    AudioAsset audioAsset = audioAssets[i];
                    if (EditorProjectUtils.isAssetUnmarked(audioAsset)) {
                        audioAsset.clippedRange = EditorSdk2Utils.createTimeRange(DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.startTime), clipDuration);
                    }
                }
            }
        }
    }

    // Resets the frame duration to its default when it lies outside the allowed range
    static void clampImageDuration(EditProject project) {
        // Several images keep a duration from 1 to 4 and otherwise get 2; a single image keeps 10
        // to 17 and otherwise gets 10. For example, three images at 5.0 fail the first test, pass
        // the second, and drop to 2.0.
        if (project.imagePaths.length <= 1 || project.frameDuration > 4.0f || project.frameDuration < 1.0f) {
            if (project.imagePaths.length > 1 || project.frameDuration > 17.0f || project.frameDuration < 10.0f) {
                project.frameDuration = project.imagePaths.length > 1 ? 2.0f : 10.0f;
            }
        }
    }

    /**
     * Returns an empty array when either the record music or the volume info is missing; otherwise
     * it returns one asset opened at voiceVolume. The asset's range starts at the music clip's
     * startTime in seconds and lasts the project's computed duration, so videoEditorProject must
     * already hold the tracks. recordMusicAsRaw decides whether the asset is marked, and unmarked
     * assets are the ones clipAudioToClip re-clips.
     */
    static AudioAsset[] createMusicAudioAssets(EditProject project) throws EditorSdk2InternalErrorException, IOException {
        MusicInfo recordMusicInfo = project.recordMusicInfo;
        VolumeInfo volumeInfo = project.volumeInfo;
        if (recordMusicInfo == null || volumeInfo == null) {
            return AudioAsset.emptyArray();
        }
        AudioAsset audioAsset = EditorSdk2Utils.openAudioAsset(recordMusicInfo.musicPath, volumeInfo.voiceVolume, false);
        audioAsset.clippedRange = EditorSdk2Utils.createTimeRange(DoubleTimeUnit.MILLISECONDS.toSeconds(recordMusicInfo.clipInfo.startTime), EditorSdk2Utils.getComputedDuration(project.videoEditorProject));
        if (project.recordMusicAsRaw) {
            EditorProjectUtils.markAsset(audioAsset);
        } else {
            EditorProjectUtils.unmarkAsset(audioAsset);
        }
        return new AudioAsset[]{audioAsset};
    }

    // Pads the total duration with whole frames up to at least 10 seconds
    private static float computeImageDuration(String[] paths, float maxDuration) {
        // Three 2-second images give 6, below 10, so ceil((10 − 6) / 2) = 2 extra frames are added
        // and the result is (2 + 3) × 2 = 10. One 10-second image is returned as 10 unchanged.
        float input = paths.length * maxDuration;
        if (input >= 10.0f) {
            return input;
        }
        return ((int) Math.ceil((10.0f - input) / maxDuration) + paths.length) * maxDuration;
    }

    /**
     * Import and camera sources get the device info string. Other sources use the description of
     * the first video path, falling back to device info when that is empty. They get an empty name
     * when there are no paths or the first path is empty. passThroughParams must not be null.
     */
    public static String getProjectName(EditProject project) {
        String name;
        String editSource = project.passThroughParams.editSource;
        if (TextUtils.equals("import", editSource) || TextUtils.equals("camera", editSource)) {
            name = buildDeviceInfo(Me.getInstance().getUserId());
        } else {
            if (!CollectionUtils.isEmpty(project.videoPaths)) {
                String videoPath = project.videoPaths[0];
                if (TextUtils.isEmpty(videoPath) || TextUtils.equals("camera", editSource)) {
                    name = "";
                } else {
                    name = MediaUtility.getVideoDescription(videoPath);
                    if (TextUtils.isEmpty(name)) {
                        name = buildDeviceInfo(Me.getInstance().getUserId());
                    }
                }
            } else {
                name = "";
            }
        }
        return name;
    }

    private static String buildDeviceInfo(String userId) {
        // Produces the app name followed by bracketed groups: user id, manufacturer|model,
        // release|SDK level, device, and a fixed build tag.
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.getAppName());
        sb.append(" [");
        sb.append(userId);
        sb.append("]");
        sb.append("[");
        sb.append(Build.MANUFACTURER);
        sb.append("|");
        sb.append(Build.MODEL);
        sb.append("]");
        sb.append("[");
        sb.append(Build.VERSION.RELEASE);
        sb.append("|");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("]");
        sb.append("[");
        sb.append(Build.DEVICE);
        sb.append("]");
        sb.append("[2.8.0.1000656]");
        return sb.toString();
    }

    /**
     * Does nothing without a background config. The padding source is chosen by color type: 1 uses
     * the resource's image with blur type 0, and 3 a solid color. Anything else, including no
     * color resource, uses a blurred copy of the current frame. One options object is shared by
     * every track.
     */
    public static void applyPaddingBackground(EditProject project) {
        VideoEditorProject editorProject = project.videoEditorProject;
        BackgroundConfig backgroundConfig = project.backgroundProject;
        if (backgroundConfig == null) {
            return;
        }
        PaddingAreaOptions paddingAreaOptions = new PaddingAreaOptions();
        VideoBackgroundColorResource videoBackgroundColorResource = backgroundConfig.color;
        boolean isLandscape = true;
        if (videoBackgroundColorResource != null && videoBackgroundColorResource.type == 1) {
            paddingAreaOptions.image = new PaddingAreaImageOptions();
            paddingAreaOptions.image.path = videoBackgroundColorResource.path;
            paddingAreaOptions.image.blurOptions = new BlurOptions();
            paddingAreaOptions.image.blurOptions.type = 0;
        } else if (videoBackgroundColorResource == null || videoBackgroundColorResource.type != 3) {
            paddingAreaOptions.useCurrentFrame = true;
            paddingAreaOptions.currentFrameBlurOptions = new BlurOptions();
            paddingAreaOptions.currentFrameBlurOptions.type = 1;
            paddingAreaOptions.currentFrameBlurOptions.gaussianBlurRadius = 0.03d;
        } else {
            // Android packs ARGB into an int, and each channel is scaled from 0–255 to 0–1, so an
            // alpha of 255 gives 1.0 and 51 gives 0.2.
            float alpha = Color.alpha(videoBackgroundColorResource.color) / 255.0f;
            paddingAreaOptions.color = EditorSdk2Utils.createRGBAColor(Color.red(videoBackgroundColorResource.color) / 255.0f, Color.green(videoBackgroundColorResource.color) / 255.0f, Color.blue(videoBackgroundColorResource.color) / 255.0f, alpha);
        }
        TrackAsset[] trackAssets = editorProject.trackAssets;
        for (TrackAsset trackAsset : trackAssets) {
            trackAsset.paddingAreaOptions = paddingAreaOptions;
        }
        // With a ratio, the longer side of the origin size is kept and the other side is derived
        // from the ratio; a square counts as portrait. For 1920×1080 and ratio 1:1 the output is
        // 1920×1920; for 1080×1920 and ratio 3:4 it is 1440×1920.
        if (backgroundConfig.ratio != null) {
            VideoBackgroundRatioResource videoBackgroundRatioResource = backgroundConfig.ratio;
            int width = project.originProjectWidth;
            int height = project.originProjectHeight;
            if (width <= height) {
                isLandscape = false;
            }
            if (isLandscape) {
                editorProject.projectOutputWidth = project.originProjectWidth;
                editorProject.projectOutputHeight = (videoBackgroundRatioResource.height * project.originProjectWidth) / videoBackgroundRatioResource.width;
            } else {
                editorProject.projectOutputWidth = (videoBackgroundRatioResource.width * project.originProjectHeight) / videoBackgroundRatioResource.height;
                editorProject.projectOutputHeight = project.originProjectHeight;
            }
        } else {
            // Without a ratio, the output is the cropped size, which new projects set to the
            // origin size.
            editorProject.projectOutputWidth = project.croppedProjectWidth;
            editorProject.projectOutputHeight = project.croppedProjectHeight;
        }
    }

    /**
     * Copies only position and scale from the background transform onto an identity transform; the
     * other fields keep what createIdentityTransform set. SDK errors are reported, leaving the
     * tracks as they were.
     */
    public static void applyAssetTransform(EditProject project) {
        VideoEditorProject editorProject = project.videoEditorProject;
        BackgroundConfig backgroundConfig = project.backgroundProject;
        if (backgroundConfig != null && backgroundConfig.transform != null) {
            try {
                TransformResource transformResource = backgroundConfig.transform;
                AssetTransform createIdentityTransform = EditorSdk2Utils.createIdentityTransform();
                createIdentityTransform.positionX = transformResource.positionX;
                createIdentityTransform.positionY = transformResource.positionY;
                createIdentityTransform.scaleX = transformResource.scaleX;
                createIdentityTransform.scaleY = transformResource.scaleY;
                Log.i("VideoEditProjectUtils", createIdentityTransform.toString());
                assignTransformToTracks(editorProject, createIdentityTransform);
            } catch (EditorSdk2InternalErrorException e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Every track receives the same transform object, so a later change to it shows on all of
     * them.
     */
    private static void assignTransformToTracks(VideoEditorProject editorProject, AssetTransform assetTransform) {
        for (TrackAsset trackAsset : editorProject.trackAssets) {
            trackAsset.assetTransform = assetTransform;
        }
    }
}

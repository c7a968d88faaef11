/*
 * Builds Kwai editor projects from file paths or from repeated photos, and edits their audio.
 * Audio assets are split by bit 0 of assetId: assets with the bit clear count as music, and assets
 * with it set take the voice volume. applyMusicClip first keeps the music start within bounds,
 * then applyMusicTrack adds, replaces or removes the music asset. applyVolume sets volumes using
 * the same bit. The fit and fill scales compare the first track's size, or its crop, with the
 * project's computed size.
 */
package com.dalrario.kwik.media.edit;

import android.text.TextUtils;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.util.PublishStartup;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;

public final class EditorProjectUtils {
    // The lowest bit of assetId serves as a tag; the music asset is stored with it cleared.
    public static boolean isAssetMarked(EditorSdk2.AudioAsset asset) {
        return (asset.assetId & 1L) == 1L;
    }

    public static boolean isAssetUnmarked(EditorSdk2.AudioAsset asset) {
        return !isAssetMarked(asset);
    }

    /**
     * Adding one to an even id sets bit 0 without touching other bits, e.g. 6 becomes 7.
     */
    public static void markAsset(EditorSdk2.AudioAsset asset) {
        if (!isAssetMarked(asset)) {
            ++asset.assetId;
        }
    }

    /**
     * Adding one to an odd id clears bit 0 and carries into the higher bits, e.g. 7 becomes 8, so
     * the rest of the id changes as well.
     */
    public static void unmarkAsset(EditorSdk2.AudioAsset asset) {
        if (!isAssetUnmarked(asset)) {

            ++asset.assetId;
        }
    }

    /**
     * True only for a photo-movie project with exactly one track; a null project gives false.
     */
    public static boolean isSinglePhotoProject(EditorSdk2.VideoEditorProject project) {
        return project != null && project.isKwaiPhotoMovie && project.trackAssets.length == 1;
    }

    /**
     * Reads only the first track, so trackAssets must be non-empty, and uses the crop size when
     * one is set. Returns 1 when srcRatio exceeds dstRatio, else srcRatio divided by dstRatio. A
     * 1000x2000 track on a 1000x1000 canvas gives ratios 1 and 2, so the result is 0.5.
     */
    public static double getFitScale(EditorSdk2.VideoEditorProject project) {
        EditorSdk2.TrackAsset trackAsset = project.trackAssets[0];
        double w = trackAsset.cropOptions != null ? trackAsset.cropOptions.width : (double) EditorSdk2Utils.getTrackAssetWidth(trackAsset);
        double h = trackAsset.cropOptions != null ? trackAsset.cropOptions.height : (double) EditorSdk2Utils.getTrackAssetHeight(trackAsset);
        double cw = (double) EditorSdk2Utils.getComputedWidth(project);
        double ch = (double) EditorSdk2Utils.getComputedHeight(project);
        double srcRatio = w / cw;
        double dstRatio = h / ch;
        return srcRatio > dstRatio ? 1 : ch * w / (h * cw);
    }

    /**
     * Mirrors getFitScale: returns dstRatio divided by srcRatio when srcRatio exceeds dstRatio,
     * else 1. A 2000x1000 track on a 1000x1000 canvas gives 0.5.
     */
    public static double getFillScale(EditorSdk2.VideoEditorProject project) {
        EditorSdk2.TrackAsset trackAsset = project.trackAssets[0];
        double w = trackAsset.cropOptions != null ? trackAsset.cropOptions.width : (double) EditorSdk2Utils.getTrackAssetWidth(trackAsset);
        double h = trackAsset.cropOptions != null ? trackAsset.cropOptions.height : (double) EditorSdk2Utils.getTrackAssetHeight(trackAsset);
        double cw = (double) EditorSdk2Utils.getComputedWidth(project);
        double ch = (double) EditorSdk2Utils.getComputedHeight(project);
        double srcRatio = w / cw;
        double dstRatio = h / ch;
        return srcRatio > dstRatio ? h * cw / (ch * w) : 1;
    }

    /**
     * clipInfo.startTime is relative to the video clip, so it is shifted to source time by the
     * clip's start before checking. It is rewritten only when it falls outside the music.
     */
    public static void applyMusicClip(EditorSdk2.VideoEditorProject project, MusicInfo musicInfo, VolumeInfo volumeInfo, VideoClipResult clipResult) {
        ClipInfo clipInfo = musicInfo != null ? musicInfo.clipInfo : null;
        if (clipInfo != null && clipInfo.duration > 0) {
            double musicDuration = DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.duration);
            double projectDuration = EditorSdk2Utils.getComputedDuration(project);
            double startTime = DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.startTime);
            startTime = ClipTimeUtils.toSourceTime(startTime, clipResult);
            // Clamping with both bounds off just subtracts the clip start, so the stored value
            // maps back to source time 0. With a clip start of 2000 ms it becomes -2000.
            if (startTime < 0) {
                clipInfo.startTime = (int) DoubleTimeUnit.SECONDS.toMillis(ClipTimeUtils.clampTime(0, project, clipResult, false, false));
            } else if (startTime + projectDuration > musicDuration) {
                clipInfo.startTime = (int) DoubleTimeUnit.SECONDS.toMillis(ClipTimeUtils.clampTime(Math.max(musicDuration - projectDuration, 0), project, clipResult, false, false));
            }

        }
        // Runs whether or not a start fix happened, so a missing file still removes the music.
        applyMusicTrack(project, musicInfo, volumeInfo, clipResult);
    }

    /**
     * The file must exist, be a regular file and be non-empty; otherwise the current music asset
     * is removed.
     */
    public static void applyMusicTrack(EditorSdk2.VideoEditorProject project, MusicInfo musicInfo, VolumeInfo volumeInfo, VideoClipResult clipResult) {
        String musicPath = musicInfo != null ? musicInfo.musicPath : null;
        File musicFile = TextUtils.isEmpty(musicPath) ? null : new File(musicPath);
        if (musicFile != null && musicFile.exists() && musicFile.isFile() && musicFile.length() > 0) {
            addMusicAsset(project, musicInfo, volumeInfo, clipResult);
        } else {
            removeMusicAsset(project);
        }
        // 取消静音
        project.muteFlags &= ~1;
    }

    /**
     * If the file fails to open, the error is reported and the audio list is left as it was.
     */
    private static void addMusicAsset(EditorSdk2.VideoEditorProject project, MusicInfo musicInfo, VolumeInfo volumeInfo, VideoClipResult clipResult) {
        EditorSdk2.AudioAsset newMusicAsset;
        try {
            newMusicAsset = EditorSdk2Utils.openAudioAsset(musicInfo.musicPath, volumeInfo.musicVolume, true);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return;
        }
        // Clearing bit 0 makes the new asset count as music for later replacement, removal and
        // volume passes.
        unmarkAsset(newMusicAsset);

        boolean insertedOrReplaced = false;
        // Replaces the first asset with bit 0 clear in place, keeping the order of the rest.
        if (project.audioAssets != null) {
            int oldindex = -1;
            for (int i = 0; i < project.audioAssets.length; i++) {
                if (isAssetUnmarked(project.audioAssets[i])) {
                    oldindex = i;
                    break;
                }
            }
            if (oldindex != -1) {
                project.audioAssets[oldindex] = newMusicAsset;
                insertedOrReplaced = true;
            }
        }
        if (!insertedOrReplaced && project.audioAssets == null) {
            project.audioAssets = new EditorSdk2.AudioAsset[]{newMusicAsset};
            insertedOrReplaced = true;
        }
        // The list is non-null but holds no music asset, so the music goes first and the existing
        // assets shift right by one.
        if (!insertedOrReplaced) {
            EditorSdk2.AudioAsset[] newAssetList = new EditorSdk2.AudioAsset[project.audioAssets.length + 1];
            newAssetList[0] = newMusicAsset;
            System.arraycopy(project.audioAssets, 0, newAssetList, 1, newAssetList.length - 1);
            project.audioAssets = newAssetList;
        }

        // Example: a startTime of 5000 ms, a clip start of 2000 ms, a duration of 30000 ms and a
        // 15 s video give a source start of 7 s and a length of min(23, 15) = 15 s.
        if (musicInfo.clipInfo != null && musicInfo.clipInfo.duration > 0) {
            double sourceStartTime = ClipTimeUtils.toSourceTime(DoubleTimeUnit.MILLISECONDS.toSeconds(musicInfo.clipInfo.startTime), clipResult);
            double assetDuration = DoubleTimeUnit.MILLISECONDS.toSeconds(musicInfo.clipInfo.duration) - sourceStartTime;
            double videoDuration = EditorSdk2Utils.getComputedDuration(project);
            assetDuration = Math.min(assetDuration, videoDuration);
            newMusicAsset.clippedRange = EditorSdk2Utils.createTimeRange(sourceStartTime, assetDuration);
        }
    }

    /**
     * Removes only the first asset with bit 0 clear. With none, the list is kept as is, and a null
     * list becomes an empty array.
     */
    private static void removeMusicAsset(EditorSdk2.VideoEditorProject project) {
        if (project.audioAssets != null) {
            int index = -1;
            for (int i = 0; i < project.audioAssets.length; i++) {
                if (isAssetUnmarked(project.audioAssets[i])) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // The new list is one slot shorter, and the copy skips only that index while
                // keeping order.
                EditorSdk2.AudioAsset[] newAssetList = new EditorSdk2.AudioAsset[project.audioAssets.length - 1];
                EditorSdk2.AudioAsset[] oldAssetList = project.audioAssets;
                for (int i = 0, newListIndex = 0; i < oldAssetList.length; i++) {
                    if (i != index) {
                        newAssetList[newListIndex++] = oldAssetList[i];
                    }
                }
                project.audioAssets = newAssetList;
            }
        } else {
            project.audioAssets = EditorSdk2.AudioAsset.emptyArray();
        }
    }

    /**
     * A null volumeInfo means full volume 1.0 for both, and the clip volume is applied first.
     */
    public static void applyVolume(EditorSdk2.VideoEditorProject project, VolumeInfo volumeInfo) {
        float musicVolume = volumeInfo != null ? volumeInfo.musicVolume : 1.0f;
        float clipVolume = volumeInfo != null ? volumeInfo.voiceVolume : 1.0f;
        applyClipVolume(project, clipVolume);
        applyMusicVolume(project, musicVolume);
    }

    /**
     * Assets with bit 0 set take clipVolume. When any such asset exists, every track's own volume
     * is set to 0; otherwise the tracks take clipVolume.
     */
    private static void applyClipVolume(EditorSdk2.VideoEditorProject project, float clipVolume) {
        boolean musicVolumeApplied = false;
        if (project.audioAssets != null) {
            for (EditorSdk2.AudioAsset asset : project.audioAssets) {
                if (isAssetMarked(asset)) {
                    asset.volume = clipVolume;
                    musicVolumeApplied = true;
                }
            }
        }
        if (project.trackAssets != null) {
            for (EditorSdk2.TrackAsset asset : project.trackAssets) {
                asset.volume = musicVolumeApplied ? 0 : clipVolume;
            }
        }
    }

    /**
     * Sets musicVolume on every asset with bit 0 clear, not only the first one.
     */
    private static void applyMusicVolume(EditorSdk2.VideoEditorProject project, float musicVolume) {
        if (project.audioAssets != null) {
            for (EditorSdk2.AudioAsset asset : project.audioAssets) {
                if (isAssetUnmarked(asset)) {
                    asset.volume = musicVolume;
                }
            }
        }
    }

    /**
     * Starts PublishStartup before anything else, even when the paths are empty and null is
     * returned. The paths are repeated until they cover 10 s, and each becomes a track read at 20
     * fps and clipped to the range 0 to duration.
     */
    static public EditorSdk2.VideoEditorProject createPhotoMovieProject(String[] photoMovies, float duration) throws EditorSdk2InternalErrorException, IOException {
        PublishStartup.start();
        EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
        if (CollectionUtils.isEmpty(photoMovies)) {
            return null;
        }
        photoMovies = repeatPaths(photoMovies, duration);
        project.trackAssets = new EditorSdk2.TrackAsset[photoMovies.length];
        int index = 0;
        for (String photoAsset : photoMovies) {
            EditorSdk2.InputFileOptions inputFileOptions = new EditorSdk2.InputFileOptions();
            inputFileOptions.frameRate = EditorSdk2Utils.createRational(20, 1);
            EditorSdk2.TrackAsset asset = EditorSdk2Utils.openTrackAsset(photoAsset, null, inputFileOptions);
            asset.clippedRange = EditorSdk2Utils.createTimeRange(0d, duration);
            project.trackAssets[index] = asset;
            project.trackAssets[index].positioningMethod = 1;
            index++;
        }
        // This flag makes isSinglePhotoProject and thumbnail naming treat the project as a photo
        // movie.
        project.isKwaiPhotoMovie = true;
        return project;
    }

    /**
     * Pads the list by cycling from its start until the total reaches at least 10 s, so
     * originPaths must be non-empty. Example: 3 paths of 2 s each total 6 s, so ceil(4/2) = 2 more
     * are needed, giving a, b, c, a, b.
     */
    public static String[] repeatPaths(String[] originPaths, float singleDuration) {
        float duration = singleDuration * originPaths.length;
        if (duration >= 10) return originPaths;
        int repeatCount = (int) Math.ceil((10 - duration) / singleDuration);
        String[] newPaths = new String[originPaths.length + repeatCount];
        // Whole copies go in first, then the leftover head of the list: in the example, 5/3 = 1
        // whole copy and 2 leftover paths.
        int times = newPaths.length / originPaths.length;
        for (int i = 0; i < times; i++) {
            System.arraycopy(originPaths, 0, newPaths, originPaths.length * i, originPaths.length);
        }
        times = newPaths.length - originPaths.length * times;
        System.arraycopy(originPaths, 0, newPaths, originPaths.length * (newPaths.length / originPaths.length), times);
        return newPaths;
    }

    /**
     * One path uses the single-file call and more than one use the array call; the margin color is
     * then set to a dark gray.
     */
    public static EditorSdk2.VideoEditorProject createProject(String[] paths) throws EditorSdk2InternalErrorException, IOException {
        PublishStartup.start();
        if (CollectionUtils.isEmpty(paths)) {
            return null;
        }
        EditorSdk2.VideoEditorProject project = paths.length == 1 ? EditorSdk2Utils.createProjectWithFile(paths[0]) : EditorSdk2Utils.createProjectWithFileArray(paths);
        project.marginColor = EditorSdk2Utils.createRGBAColor(0.1289F, 0.1289F, 0.1289F, 1.0F);
        return project;
    }

    /**
     * Example: 0.25 becomes 25, and fromPercent undoes it.
     */
    public static double toPercent(double value) {
        return value * 100;
    }

    public static double fromPercent(double value) {
        return value / 100;
    }

}

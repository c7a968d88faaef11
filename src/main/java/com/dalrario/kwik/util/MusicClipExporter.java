/*
 * Produces an audio-only clip for a music item in two stages. First it downloads the item's
 * photoUrl into the cache directory, unless a file with that name is already there. Then it
 * exports that file through the editor SDK with the video track dropped, into a "clip_temp" file,
 * unless that clip already exists. Reported progress gives the download 90% of the range and the
 * export the last 10%. Running export tasks are kept in a shared synchronized map keyed by
 * sourcePhotoId, so cancelClipAudio can reach them. The export listener removes and releases its
 * task when the export finishes, fails or is cancelled.
 */
package com.dalrario.kwik.util;

import android.text.TextUtils;
import android.util.Log;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.export.MvExportTask;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.util.ThreadUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MusicClipExporter {
    /**
     * A second export for the same key overwrites the entry, so only the latest task can be
     * cancelled or released through the map.
     */
    private static Map<String, MvExportTask> activeExports = Collections.synchronizedMap(new HashMap<>());

    /**
     * PublishStartup.start() runs first on every call. music must not be null. When photoUrl is
     * empty, only a toast is shown and the callback is never called.
     */
    public synchronized static void prepareClipAudio(final UgcMusic music, final ExportCallback exportCallback) {
        PublishStartup.start();
        if (!TextUtils.isEmpty(music.photoUrl)) {
            fetchClipAudio(music, exportCallback);
        } else {
            ToastUtil.normal(R.string.downloading_ellipsis);
        }
    }

    /**
     * Cancels both stages, the download by URL and the export by key. A null music skips the
     * download cancel and looks up the export under the key "".
     */
    public synchronized static void cancelClipAudio(final UgcMusic music) {
        if (music != null) {
            Log.i("ringtone","cancelClipAudio"+music.photoUrl);
            DownloadManager.getInstance().cancel(music.photoUrl);
        }
        MvExportTask exportTask = activeExports.get(getMusicKey(music));
        if (exportTask != null) {
            exportTask.cancel();
        }
    }

    private static void fetchClipAudio(final UgcMusic music, final ExportCallback exportCallback) {
        // The name comes from sourcePhotoId, so a repeat request for the same item finds the
        // earlier download.
        final String fileName = getPlayFileName(music);
        File cacheFile = new File(AppStorage.getCacheDir(), fileName);
        // With a cached source file, the rest of the work starts on the caller's thread.
        if (cacheFile.exists()) {
            loadOrExportClip(cacheFile, music, fileName, exportCallback);
        } else {
            DownloadManager.getInstance().start(new DownloadTask.Builder(music.photoUrl)
                    .setDirectory(AppStorage.getCacheDir().getAbsolutePath()).setFileName(fileName),
                    new AbstractDownloadListener() {
                @Override
                public void onError(DownloadTask downloadTask, Throwable e) {
                    // Download errors reach the callback on the UI thread.
                    ThreadUtils.runOnUiThread(() -> {
                        if (exportCallback != null) {
                          exportCallback.onError();
                        }
                    });

                }

                @Override
                public void onCompleted(DownloadTask downloadTask) throws IOException {
                    super.onCompleted(downloadTask);
                    String filePath = downloadTask.getTargetPath();
                    // A completed download still counts as an error unless its target path is
                    // non-empty and the file exists.
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        loadOrExportClip(new File(downloadTask.getTargetPath()), music, fileName, exportCallback);
                    } else {
                        ThreadUtils.runOnUiThread(() -> {
                            if (exportCallback != null) {
                              exportCallback.onError();
                            }
                        });
                    }
                }

                @Override
                public void onProgress(DownloadTask downloadTask, int sofar, int total) {
                    super.onProgress(downloadTask, sofar, total);
                    if (exportCallback != null) {
                      // The division is done in float. For example, 50 of 200 bytes gives 0.25,
                      // which is reported as 0.225. A total of 0 would give NaN or infinity.
                      exportCallback.onProgress(computeProgress(true, Float.valueOf(sofar) / total));
                    }
                }

                @Override
                public void onCancelled(DownloadTask downloadTask) {
                    super.onCancelled(downloadTask);
                    if (exportCallback != null) {
                      exportCallback.onCancelled();
                    }

                }

                // Cancellation is reported in both onCancelling and onCancelled, so the callback
                // can get onCancelled twice.
                public void onCancelling(DownloadTask downloadTask, int sofarBytes, int totalBytes) {
                    if (exportCallback != null) {
                        Log.i("ringtone","callback-Cancel"+fileName);
                        exportCallback.onCancelled();
                    }
                }

            });
        }

    }

    /**
     * The callback is called without a null check when the clip already exists, and also in export
     * progress, so callers must pass a non-null callback.
     */
    private static void loadOrExportClip(final File clipSource, final UgcMusic music, final String fileName, final ExportCallback exportCallback) {
        String clipTempPath = getClipTempPath(fileName);
        File clipFile = new File(clipTempPath);
        if (clipFile.exists()) {
            exportCallback.onSuccess(clipFile);
        } else {
            exportClip(music, clipSource, clipFile, exportCallback);
        }
    }

    private static void exportClip(final UgcMusic music, final File source, final File clipPath, final ExportCallback exportCallback) {
        try {
            EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();
            // Dropping the video track leaves only the audio in the exported file.
            options.discardVideoTrackInMediaFile = true;
            options.noFastStart = true;
            EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(source.getPath());

            MvExportTask exportTask = new MvExportTask(AppContext.get(), project, clipPath.getAbsolutePath(), options, 1);
            exportTask.setExportEventListener(new ExportEventListener() {
                @Override
                public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
                    if (exportCallback != null) {
                      exportCallback.onSuccess(clipPath);
                    }

                    releaseExport(getMusicKey(music));
                }

                @Override
                public void onProgress(ExportTask exportTask, double progress) {
                    exportCallback.onProgress(computeProgress(false, Float.valueOf((float) progress)));
                }

                @Override
                public void onError(ExportTask exportTask) {
                    if (exportCallback != null) {
                      exportCallback.onError();
                    }

                    releaseExport(getMusicKey(music));
                }

                @Override
                public void onCancelled(ExportTask exportTask) {
                    if (exportCallback != null) {
                      exportCallback.onCancelled();
                    }

                    releaseExport(getMusicKey(music));
                }
            });
            // The task is registered before run() so that cancelClipAudio can find it while the
            // export is under way.
            registerExport(getMusicKey(music), exportTask);
            exportTask.run();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while setting up or starting the export is reported as onError.
            if (exportCallback != null)
            {
              exportCallback.onError();
            }
        }

    }

    public static String getClipTempPath(String fileName) {
        // For example, "42play.mp4" maps to "clip_temp42play.mp4" in the cache directory.
        return new File(AppStorage.getCacheDir(), "clip_temp" + fileName).getAbsolutePath();
    }

    public static String getPlayFileName(UgcMusic ugcMusic) {
        // A null item gets the plain name "play.mp4", which every null request shares.
        return ugcMusic != null ? ugcMusic.sourcePhotoId + "play.mp4"  : "play.mp4";
    }

    private static String getMusicKey(UgcMusic music) {
        return music != null ? music.sourcePhotoId : "";
    }

    private static void registerExport(String key, MvExportTask exportTask) {
        activeExports.put(key, exportTask);
    }

    private static void releaseExport(String key) {
        // The task is removed before release, so a later cancel can no longer reach a task that
        // has been released.
        MvExportTask exportTask = activeExports.remove(key);
        if (exportTask != null) {
            exportTask.release();
        }
    }

    private static float computeProgress(boolean isFetching, float progress) {
        // Download progress p maps to 0.9p, and export progress p maps to 0.9 + 0.1p. For example,
        // a half-done download reports 0.45, a half-done export 0.95, and a finished export 1.0.
        return isFetching ? 0.9F * progress : 0.1F * progress + 0.9F;
    }

    /**
     * Only onSuccess must be implemented; the other methods default to doing nothing.
     */
    public interface ExportCallback {
        void onSuccess(File file);

        default void onProgress(float progress) {
        }

        default void onError() {
        }

        default void onCancelled() {
        }
    }
}

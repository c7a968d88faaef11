package com.dalrario.kwik.util;

import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.NameUtil;
import com.dalrario.util.file.FileUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Audio and media files as the device knows them, the audio the editor extracts from videos, and
 * the video exports made before editing (a picked video cut short or cropped).
 */
public final class AudioUtils {
  private AudioUtils() {
  }

  /** Deletes the media store entry of the file at the path (not the file): no gallery shows it. */
  public static void deleteFile(String path) {
    AppContext.get().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
        MediaStore.MediaColumns.DATA + "=?", new String[] {path});
  }

  /** The file's duration in ms, 0 when it can't be read. */
  public static int getAudioDuration(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return duration == null ? 0 : Integer.parseInt(duration);
    } catch (RuntimeException e) {
      return 0;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // Nothing to free.
      }
    }
  }

  /** Drops the extracted audio once the editor is done with it. */
  public static void release() {
    FileUtils.delete(new File(AppStorage.getTempDir(), "audio"));
  }

  /**
   * The video cropped to rect (fractions of its frame) in the cache, or the video itself when the
   * rect is the whole frame, or the crop fails. Blocks until the export ends.
   */
  public static String cropVideo(String path, RectF rect, PassThroughParams params) {
    if (rect == null || rect.width() == 1.0f && rect.height() == 1.0f) {
      return path;
    }
    try {
      EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(path);
      int[] size = CropRectUtil.videoSize(path);
      EditorSdk2.CropOptions crop = new EditorSdk2.CropOptions();
      crop.width = size == null ? 0 : Math.round(size[0] * rect.width());
      crop.height = size == null ? 0 : Math.round(size[1] * rect.height());
      // The kept part's centre, in percent of the frame.
      crop.transform = new EditorSdk2.AssetTransform();
      crop.transform.positionX = rect.centerX() * 100;
      crop.transform.positionY = rect.centerY() * 100;
      crop.transform.scaleX = 100;
      crop.transform.scaleY = 100;
      project.trackAssets[0].cropOptions = crop;
      File out = new File(AppStorage.getCacheDir(), "media_pick_crop_" + NameUtil.hash(path + rect) + ".mp4");
      export(project, out);
      return out.getAbsolutePath();
    } catch (IOException | EditorSdk2InternalErrorException e) {
      ErrorReporter.report(e);
      return path;
    }
  }

  /** Exports the project's first maxDuration seconds to out. Blocks until the export ends. */
  public static void exportVideo(File out, EditorSdk2.VideoEditorProject project, PassThroughParams params,
      float maxDuration) throws IOException {
    for (EditorSdk2.TrackAsset asset : project.trackAssets) {
      asset.clippedRange = EditorSdk2Utils.createTimeRange(0, maxDuration);
    }
    export(project, out);
  }

  private static void export(EditorSdk2.VideoEditorProject project, File out) throws IOException {
    CountDownLatch done = new CountDownLatch(1);
    boolean[] finished = new boolean[1];
    ExportTask task = new ExportTask(AppContext.get(), project, out.getAbsolutePath());
    task.setExportEventListener(new ExportEventListener() {
      @Override
      public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
        finished[0] = true;
        done.countDown();
      }

      @Override
      public void onProgress(ExportTask exportTask, double progress) {
      }

      @Override
      public void onError(ExportTask exportTask) {
        done.countDown();
      }

      @Override
      public void onCancelled(ExportTask exportTask) {
        done.countDown();
      }
    });
    task.run();
    try {
      done.await();
    } catch (InterruptedException e) {
      task.cancel();
      Thread.currentThread().interrupt();
    }
    if (!finished[0]) {
      out.delete();
      throw new IOException("export of " + out + " failed");
    }
  }

  /** Where the sound of the media file is extracted to. */
  public static String getAudioPath(String mediaPath) {
    return new File(new File(AppStorage.getTempDir(), "audio"), NameUtil.hash(mediaPath) + ".m4a")
        .getAbsolutePath();
  }
}

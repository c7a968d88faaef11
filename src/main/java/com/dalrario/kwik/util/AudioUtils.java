package com.dalrario.kwik.util;

import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.util.file.FileUtils2;

import java.io.File;

/** Audio and media files as the device knows them, and the audio the editor extracts from videos. */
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
    FileUtils2.delete(new File(AppStorage.getTempDir(), "audio"));
  }
}

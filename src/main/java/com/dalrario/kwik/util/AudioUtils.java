package com.dalrario.kwik.util;

import android.media.MediaMetadataRetriever;

/** Facts about audio files. */
public final class AudioUtils {
  private AudioUtils() {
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
}

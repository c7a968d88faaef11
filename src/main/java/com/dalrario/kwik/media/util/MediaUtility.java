package com.dalrario.kwik.media.util;

import android.media.MediaMetadataRetriever;

/** What a media file says about itself. */
public final class MediaUtility {
  private MediaUtility() {
  }

  /** The video's title as its metadata gives it, "" when it has none or can't be read. */
  public static String getVideoDescription(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
      return title == null ? "" : title;
    } catch (RuntimeException e) {
      return "";
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // nothing held
      }
    }
  }
}

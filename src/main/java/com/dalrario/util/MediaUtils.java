package com.dalrario.util;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/** What a media file holds, as the system reads it: a picture's size, a video's size and duration. */
public final class MediaUtils {
  private MediaUtils() {
  }

  public static MediaSize getMediaSize(String path) throws IOException {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bounds);
    if (bounds.outWidth > 0 && bounds.outHeight > 0) {
      return new MediaSize(bounds.outWidth, bounds.outHeight);
    }
    String width = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    String height = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    if (width == null || height == null) {
      throw new IOException("no picture or video in " + path);
    }
    return new MediaSize(Integer.parseInt(width), Integer.parseInt(height));
  }

  /** The video's duration in ms (0 for a picture). */
  public static long getMediaDuration(String path) throws IOException {
    String duration = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    return duration == null ? 0 : Long.parseLong(duration);
  }

  private static String extract(String path, int key) throws IOException {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return retriever.extractMetadata(key);
    } catch (RuntimeException e) {
      throw new IOException("can't read " + path, e);
    } finally {
      retriever.release();
    }
  }
}

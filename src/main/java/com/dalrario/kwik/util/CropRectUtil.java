package com.dalrario.kwik.util;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import com.dalrario.kwik.model.PickedMedia;

/** The part of a picked photo or video to keep, as fractions of its size. */
public final class CropRectUtil {
  private CropRectUtil() {
  }

  /**
   * The whole media (0, 0, 1, 1) when it has no fixed aspect ratio (width over height) or its size
   * can't be read; else the largest centred rectangle of that ratio.
   */
  public static RectF computeCropRect(PickedMedia media) {
    RectF whole = new RectF(0, 0, 1, 1);
    int[] size = media.isVideo ? videoSize(media.path) : imageSize(media.path);
    if (media.fixedAspectRatio <= 0 || size == null) {
      return whole;
    }
    float ratio = (float) size[0] / size[1];
    if (ratio > media.fixedAspectRatio) {
      float width = media.fixedAspectRatio / ratio;
      return new RectF((1 - width) / 2, 0, (1 + width) / 2, 1);
    }
    float height = ratio / media.fixedAspectRatio;
    return new RectF(0, (1 - height) / 2, 1, (1 + height) / 2);
  }

  private static int[] imageSize(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return options.outWidth > 0 && options.outHeight > 0 ? new int[] {options.outWidth, options.outHeight} : null;
  }

  /** Width and height as shown, a rotation of 90 or 270 degrees swapping them. */
  static int[] videoSize(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
      if (width <= 0 || height <= 0) {
        return null;
      }
      return rotation % 180 == 0 ? new int[] {width, height} : new int[] {height, width};
    } catch (RuntimeException e) {
      return null;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // Nothing was held.
      }
    }
  }

  private static int parse(String value) {
    try {
      return value == null ? 0 : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}

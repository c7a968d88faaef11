package com.dalrario.kwik.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/** The MediaStore queries that MediaScanner reads the device's media from. */
public final class MediaSources {
  private MediaSources() {
  }

  /** The device's music (not ringtones or notification sounds), newest first. */
  public static Cursor audioSource(Context context) {
    return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_MODIFIED},
        MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
        MediaStore.Audio.Media.DATE_MODIFIED + " desc");
  }

  /** The device's videos, newest first. */
  public static Cursor videoSource(Context context) {
    return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED},
        null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
  }

  /** The device's pictures, newest first. */
  public static Cursor imageSource(Context context) {
    return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED},
        null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
  }
}

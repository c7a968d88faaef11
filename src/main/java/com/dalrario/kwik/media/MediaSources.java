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
}

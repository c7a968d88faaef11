package com.dalrario.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the device's media, as a ScanRequest describes it, into ScanResults off the main thread.
 * An audio scan reads the rows of its audio source (MediaStore audio columns).
 */
public final class MediaScanner {
  private final ScanRequest request;

  private MediaScanner(ScanRequest request) {
    this.request = request;
  }

  /** Where the rows of one kind of media come from. */
  public interface MediaSource {
    Cursor query(Context context);
  }

  /** One scanned item; type is the type of the scan that found it. */
  public static final class ScanResult {
    public final String id;
    public final String path;
    public final String name;
    public final String artist;
    public final String coverPath;
    public final long duration;
    public final long createTime;
    public final int type;

    public ScanResult(String id, String path, String name, String artist, String coverPath,
        long duration, long createTime, int type) {
      this.id = id;
      this.path = path;
      this.name = name;
      this.artist = artist;
      this.coverPath = coverPath;
      this.duration = duration;
      this.createTime = createTime;
      this.type = type;
    }
  }

  public static final class ScanRequest {
    private Context context;
    private int type;
    private MediaSource audioSource;

    public ScanRequest context(Context context) {
      this.context = context;
      return this;
    }

    public ScanRequest type(int type) {
      this.type = type;
      return this;
    }

    public ScanRequest audioSource(MediaSource audioSource) {
      this.audioSource = audioSource;
      return this;
    }

    public MediaScanner build() {
      return new MediaScanner(this);
    }
  }

  /** The items found, in the source's order; none when the source gives no rows. */
  public Observable<List<ScanResult>> scan() {
    return Observable.fromCallable(this::scanAudio).subscribeOn(Schedulers.io());
  }

  private List<ScanResult> scanAudio() {
    List<ScanResult> results = new ArrayList<>();
    Cursor cursor = request.audioSource == null ? null : request.audioSource.query(request.context);
    if (cursor == null) {
      return results;
    }
    try {
      while (cursor.moveToNext()) {
        long albumId = longOf(cursor, MediaStore.Audio.AudioColumns.ALBUM_ID, -1);
        results.add(new ScanResult(
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)),
            albumId < 0 ? null : "content://media/external/audio/albumart/" + albumId,
            longOf(cursor, MediaStore.Audio.AudioColumns.DURATION, 0),
            longOf(cursor, MediaStore.Audio.AudioColumns.DATE_MODIFIED, 0) * 1000,
            request.type));
      }
    } finally {
      cursor.close();
    }
    return results;
  }

  private static long longOf(Cursor cursor, String column, long none) {
    int index = cursor.getColumnIndex(column);
    return index < 0 || cursor.isNull(index) ? none : cursor.getLong(index);
  }
}

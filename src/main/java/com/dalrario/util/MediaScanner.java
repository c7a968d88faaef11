package com.dalrario.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the device's media, as a ScanRequest describes it, into ScanResults off the main thread.
 * An audio scan reads the rows of its audio source (MediaStore audio columns). A scan of videos
 * (type 0), pictures (type 1) or both (type 5, each found item typed 0 or 1) lists the files of
 * its video and image sources, newest first; given an allTitle it lists their albums instead.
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
    /** An album's place in the list. */
    public int sortIndex;

    /** A video or picture found. */
    public ScanResult(String path, long duration, long createTime, int type) {
      this(null, path, null, null, null, duration, createTime, type);
    }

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
    private MediaSource videoSource;
    private MediaSource imageSource;
    private Pattern pattern;
    private Pattern namePattern;
    private Map<String, String> folders;
    private String allTitle;
    private String rootPath;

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

    public ScanRequest videoSource(MediaSource videoSource) {
      this.videoSource = videoSource;
      return this;
    }

    public ScanRequest imageSource(MediaSource imageSource) {
      this.imageSource = imageSource;
      return this;
    }

    /** Only files whose path this finds in. */
    public ScanRequest pattern(Pattern pattern) {
      this.pattern = pattern;
      return this;
    }

    /** Only files whose name this finds in. */
    public ScanRequest namePattern(Pattern namePattern) {
      this.namePattern = namePattern;
      return this;
    }

    /** The albums named apart, by their names (paths as values), listed first after "all". */
    public ScanRequest folders(Map<String, String> folders) {
      this.folders = folders;
      return this;
    }

    /** Lists albums: the first, of all the files, by this name. */
    public ScanRequest allTitle(String allTitle) {
      this.allTitle = allTitle;
      return this;
    }

    /** Only files under this folder; null for all. */
    public ScanRequest rootPath(String rootPath) {
      this.rootPath = rootPath;
      return this;
    }

    public MediaScanner build() {
      return new MediaScanner(this);
    }
  }

  /** The items found, in the source's order; none when the source gives no rows. */
  public Observable<List<ScanResult>> scan() {
    return Observable.fromCallable(() -> {
      if (request.audioSource != null) {
        return scanAudio();
      }
      List<ScanResult> files = scanFiles();
      return request.allTitle == null ? files : albumsOf(files);
    }).subscribeOn(Schedulers.io());
  }

  private List<ScanResult> scanFiles() {
    List<ScanResult> results = new ArrayList<>();
    if (request.videoSource != null) {
      readFiles(request.videoSource, request.type == 5 ? 0 : request.type, results);
    }
    if (request.imageSource != null) {
      readFiles(request.imageSource, request.type == 5 ? 1 : request.type, results);
    }
    results.sort((a, b) -> Long.compare(b.createTime, a.createTime));
    return results;
  }

  private void readFiles(MediaSource source, int type, List<ScanResult> results) {
    Cursor cursor = source.query(request.context);
    if (cursor == null) {
      return;
    }
    try {
      while (cursor.moveToNext()) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        if (path == null || request.rootPath != null && !path.startsWith(request.rootPath + "/")
            || request.pattern != null && !request.pattern.matcher(path).find()
            || request.namePattern != null && !request.namePattern.matcher(new File(path).getName()).find()) {
          continue;
        }
        results.add(new ScanResult(path, longOf(cursor, MediaStore.Video.VideoColumns.DURATION, 0),
            longOf(cursor, MediaStore.MediaColumns.DATE_MODIFIED, 0) * 1000, type));
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * "All" first, then the named folders, then every other folder the files are in; each album's
   * cover is its newest file, and an album without files is left out.
   */
  private List<ScanResult> albumsOf(List<ScanResult> files) {
    Map<String, String> albums = new LinkedHashMap<>();
    if (request.folders != null) {
      for (Map.Entry<String, String> folder : request.folders.entrySet()) {
        albums.put(folder.getValue(), folder.getKey());
      }
    }
    for (ScanResult file : files) {
      File dir = new File(file.path).getParentFile();
      if (dir != null && !albums.containsKey(dir.getPath())) {
        albums.put(dir.getPath(), dir.getName());
      }
    }
    List<ScanResult> results = new ArrayList<>();
    if (!files.isEmpty()) {
      results.add(new ScanResult(null, null, request.allTitle, null, files.get(0).path, 0, 0, request.type));
    }
    for (Map.Entry<String, String> album : albums.entrySet()) {
      for (ScanResult file : files) {
        if (file.path.startsWith(album.getKey() + "/")) {
          ScanResult result = new ScanResult(null, album.getKey(), album.getValue(), null, file.path, 0, 0, request.type);
          result.sortIndex = results.size();
          results.add(result);
          break;
        }
      }
    }
    return results;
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

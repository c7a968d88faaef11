package com.dalrario.kwik;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Small real media files in the device's shared storage, listed in a MediaStore that the test
 * seeds: JPEG photos, and MP4 videos made of the boxes that say what they hold (their tracks, sizes
 * and duration), with no samples.
 */
public final class TestMedia {
  private TestMedia() {
  }

  /** Serves MediaStore from the rows the test inserts, each content URI its own table. */
  public static void installMediaStore() {
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }

  /** A photo of width x height, modified at the given second, listed in MediaStore. */
  public static File photo(String name, int width, int height, long modifiedSeconds) throws IOException {
    File file = file(name);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, file.getPath());
    values.put(MediaStore.Images.Media.DATE_MODIFIED, modifiedSeconds);
    RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    return file;
  }

  /** A video of the given milliseconds, modified at the given second, listed in MediaStore. */
  public static File video(String name, int durationMs, long modifiedSeconds) throws IOException {
    File file = mp4(file(name), durationMs);
    ContentValues values = new ContentValues();
    values.put(MediaStore.Video.Media.DATA, file.getPath());
    values.put(MediaStore.Video.Media.DURATION, durationMs);
    values.put(MediaStore.Video.Media.DATE_MODIFIED, modifiedSeconds);
    RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    return file;
  }

  /** An MP4 file of the given milliseconds: a 720 x 1280 video track and a sound track. */
  public static File mp4(File file, int durationMs) throws IOException {
    return mp4(file, durationMs / 1000.0, track("vide", 720, 1280), track("soun", 0, 0));
  }

  /** An MP4 file seconds long: its ftyp box and a moov box with the movie header and the tracks. */
  public static File mp4(File file, double seconds, byte[]... tracks) throws IOException {
    ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(mvhd);
    out.writeInt(0);
    out.writeInt(0);
    out.writeInt(0);
    out.writeInt(1000);
    out.writeInt((int) Math.round(seconds * 1000));
    out.write(new byte[80]);
    try (FileOutputStream stream = new FileOutputStream(file)) {
      stream.write(box("ftyp", "isom\0\0\0\0isommp42".getBytes(StandardCharsets.US_ASCII)));
      stream.write(box("moov", concat(box("mvhd", mvhd.toByteArray()), concat(tracks))));
    }
    return file;
  }

  /** A track with no samples: its handler ("vide" or "soun") and its width x height. */
  public static byte[] track(String handler, int width, int height) throws IOException {
    ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(tkhd);
    out.writeInt(0);
    out.write(new byte[20 + 16]);
    int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
    for (int value : matrix) {
      out.writeInt(value);
    }
    out.writeInt(width << 16);
    out.writeInt(height << 16);
    ByteArrayOutputStream hdlr = new ByteArrayOutputStream();
    DataOutputStream h = new DataOutputStream(hdlr);
    h.writeInt(0);
    h.writeInt(0);
    h.write(handler.getBytes(StandardCharsets.US_ASCII));
    h.write(new byte[13]);
    return box("trak", concat(box("tkhd", tkhd.toByteArray()), box("mdia", box("hdlr", hdlr.toByteArray()))));
  }

  private static byte[] box(String type, byte[] body) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(body.length + 8);
    out.write(type.getBytes(StandardCharsets.US_ASCII));
    out.write(body);
    return bytes.toByteArray();
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.write(part, 0, part.length);
    }
    return out.toByteArray();
  }

  private static File file(String name) {
    File file = new File(Environment.getExternalStorageDirectory(), name);
    file.getParentFile().mkdirs();
    return file;
  }

  /** The device's MediaStore: rows inserted under a URI are the rows queried there, newest first. */
  public static class MediaStoreProvider extends ContentProvider {
    private final Map<Uri, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(projection);
      List<ContentValues> rows = new ArrayList<>(tables.getOrDefault(uri, new ArrayList<>()));
      rows.sort((a, b) -> Long.compare(modified(b), modified(a)));
      for (ContentValues row : rows) {
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
          values[i] = row.get(projection[i]);
        }
        cursor.addRow(values);
      }
      return cursor;
    }

    private static long modified(ContentValues row) {
      Long modified = row.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED);
      return modified == null ? 0 : modified;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      tables.computeIfAbsent(uri, key -> new ArrayList<>()).add(values);
      return uri;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
    }
  }
}

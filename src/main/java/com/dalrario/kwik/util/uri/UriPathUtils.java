package com.dalrario.kwik.util.uri;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;
import com.dalrario.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** The file behind a media Uri that another app hands over. */
public final class UriPathUtils {
  private UriPathUtils() {
  }

  /**
   * A file: Uri's path; a content: Uri's file as the media store names it, else a copy of its
   * bytes in the cache folder (UncheckedIOException when it can't be read).
   */
  public static String getPath(Context context, Uri uri) {
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
      if (uri.getPath() != null && isPrivate(context, uri.getPath())) {
        throw new UncheckedIOException(new IOException("Path is not shared: " + uri.getPath()));
      }
      return uri.getPath();
    }
    ContentResolver resolver = context.getContentResolver();
    try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))
          && !isPrivate(context, cursor.getString(0))) {
        return cursor.getString(0);
      }
    } catch (RuntimeException e) {
      // A provider without a DATA column: its bytes are copied below.
    }
    File copy = new File(AppStorage.getCacheDir(), "shared_" + Math.abs(uri.hashCode()));
    try (InputStream in = resolver.openInputStream(uri)) {
      FileUtils.copy(in, copy);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return copy.getPath();
  }

  /** Whether the path lies in this app's own data folder. */
  private static boolean isPrivate(Context context, String path) {
    try {
      String file = new File(path).getCanonicalPath();
      String dir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
      return file.equals(dir) || file.startsWith(dir + File.separator);
    } catch (IOException e) {
      return true;
    }
  }
}

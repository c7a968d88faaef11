package com.dalrario.kwik.sticker.text.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;

import java.io.File;

/**
 * Where the text stickers' fonts are: a built-in one is a system family ("system:///<family>"),
 * any other is downloaded from its URI into the font directory, under its file name.
 */
public final class FontFileUtils {
  private FontFileUtils() {
  }

  public static boolean isBuiltIn(String uri) {
    return TextUtils.isEmpty(uri) || uri.startsWith("system:///");
  }

  public static File getFontDir() {
    return new File(AppStorage.getCacheDir(), "font");
  }

  public static File getFontFile(String uri) {
    return new File(getFontDir(), Uri.parse(uri).getLastPathSegment());
  }

  /** What FontLoader loads the font from: the built-in URI, or the downloaded file's path. */
  public static String getFontPath(String uri) {
    return isBuiltIn(uri) ? uri : getFontFile(uri).getPath();
  }
}

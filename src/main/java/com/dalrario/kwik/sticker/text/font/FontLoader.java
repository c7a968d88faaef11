package com.dalrario.kwik.sticker.text.font;

import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces of text stickers: a system font ("system:///<family>") or a font file (a
 * "file://" URI or a path), cached by URI; anything unreadable falls back to the named family.
 */
public final class FontLoader {
  private static final Map<String, Typeface> cache = new HashMap<>();

  private FontLoader() {
  }

  public static synchronized Typeface loadTypeface(String name, String uri) {
    String key = uri == null ? "" : uri;
    Typeface typeface = cache.get(key);
    if (typeface != null) {
      return typeface;
    }
    if (uri != null && uri.startsWith("system:///")) {
      typeface = Typeface.create(uri.substring("system:///".length()), Typeface.NORMAL);
    } else if (uri != null) {
      File file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
      if (file.isFile()) {
        try {
          typeface = Typeface.createFromFile(file);
        } catch (RuntimeException e) {
          typeface = null;
        }
      }
    }
    if (typeface == null) {
      return Typeface.create(name, Typeface.NORMAL);
    }
    cache.put(key, typeface);
    return typeface;
  }
}

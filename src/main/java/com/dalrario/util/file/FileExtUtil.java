package com.dalrario.util.file;

import java.io.File;

/** The parts of a file name: its name in a path and its extension. */
public final class FileExtUtil {
  /** What stands between a name and its extension. */
  public static final String SEPARATOR = ".";

  private FileExtUtil() {
  }

  /** The name of the path's last element, e.g. "a.mp4" of "/x/a.mp4". */
  public static String getFileName(String path) {
    return new File(path).getName();
  }

  /** The extension of the path's file name, without the dot ("" when it has none). */
  public static String getExtension(String path) {
    if (path == null) {
      return "";
    }
    String name = path.substring(path.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf(SEPARATOR);
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  /** The name without its extension, e.g. "a" of "a.mp4". */
  public static String stripExtension(String name) {
    int dot = name.lastIndexOf(SEPARATOR);
    return dot <= name.lastIndexOf(File.separatorChar) ? name : name.substring(0, dot);
  }

  /** A font's name from its path or URI (file, asset, system): its file name without the extension. */
  public static String resolveFontPath(String font) {
    String path = font.replaceAll("/+$", "");
    return stripExtension(path.substring(path.lastIndexOf('/') + 1));
  }
}

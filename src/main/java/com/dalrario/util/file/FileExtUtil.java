package com.dalrario.util.file;

/** File name extensions. */
public final class FileExtUtil {
  /** What separates a file name from its extension. */
  public static final String EXTENSION_SEPARATOR = ".";

  private FileExtUtil() {
  }

  /** The extension of the path's file name, without the dot ("" when it has none). */
  public static String getExtension(String path) {
    if (path == null) {
      return "";
    }
    String name = path.substring(path.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }
}

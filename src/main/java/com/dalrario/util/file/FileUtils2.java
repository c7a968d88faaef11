package com.dalrario.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers. */
public final class FileUtils2 {
  private FileUtils2() {
  }

  /** Deletes a file, or a directory with all it holds. */
  public static void delete(File file) {
    deleteRecursively(file);
  }

  public static void deleteRecursively(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursively(child);
      }
    }
    file.delete();
  }

  /** Writes the stream to the file (its directory made if missing) and closes the stream. */
  public static void copy(InputStream in, File file) throws IOException {
    File dir = file.getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    try (InputStream source = in; OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = source.read(buffer)) > 0) {
        out.write(buffer, 0, read);
      }
    }
  }

  /** Copies src to dst; false when it fails. */
  public static boolean copyFile(File src, File dst) {
    try {
      copy(new FileInputStream(src), dst);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** Makes an empty file (and its directory). */
  public static void createFile(File file) throws IOException {
    File dir = file.getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    file.createNewFile();
  }

  /** Deletes the file if it is there. */
  public static void deleteFile(File file) {
    file.delete();
  }

  public static String readString(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** Writes the text over the file, making its directory. */
  public static void writeString(File file, String text) throws IOException {
    File dir = file.getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }
}

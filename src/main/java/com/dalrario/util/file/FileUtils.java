package com.dalrario.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Reading, writing, copying, moving and deleting files. */
public final class FileUtils {
  private FileUtils() {
  }

  /** Copies the file over the target, making the target's directory. */
  public static void copyFile(File source, File target) throws IOException {
    DirUtils.mkdirs(target.getAbsoluteFile().getParentFile());
    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /** Moves the file over the target, making the target's directory. */
  public static void moveFile(File source, File target) throws IOException {
    DirUtils.mkdirs(target.getAbsoluteFile().getParentFile());
    Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /** Deletes the file if it is there. */
  public static void deleteFile(File file) {
    file.delete();
  }

  /** Deletes the directory with everything in it. */
  public static void deleteDirectory(File dir) throws IOException {
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          deleteDirectory(child);
        } else if (!child.delete()) {
          throw new IOException("can't delete " + child);
        }
      }
    }
    if (dir.exists() && !dir.delete()) {
      throw new IOException("can't delete " + dir);
    }
  }

  public static String readString(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** Writes the text in UTF-8, its directory made if missing. */
  public static void writeString(File file, String text) throws IOException {
    DirUtils.mkdirs(file.getAbsoluteFile().getParentFile());
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /** Deletes a file, or a directory with all it holds. */
  public static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }

  /** Writes the stream to the file (its directory made if missing) and closes the stream. */
  public static void copy(InputStream in, File file) throws IOException {
    DirUtils.mkdirs(file.getAbsoluteFile().getParentFile());
    try (InputStream source = in; OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = source.read(buffer)) > 0) {
        out.write(buffer, 0, read);
      }
    }
  }

  /** Makes an empty file (and its directory). */
  public static void createFile(File file) throws IOException {
    DirUtils.mkdirs(file.getAbsoluteFile().getParentFile());
    file.createNewFile();
  }
}

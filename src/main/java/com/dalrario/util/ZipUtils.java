package com.dalrario.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Zip helpers. */
public final class ZipUtils {
  private ZipUtils() {
  }

  /** Unpacks the archive into dir (created if missing); an entry leaving dir is refused. */
  public static void unzip(File zip, File dir) throws IOException {
    dir.mkdirs();
    String root = dir.getCanonicalPath() + File.separator;
    try (InputStream file = new FileInputStream(zip); ZipInputStream in = new ZipInputStream(file)) {
      byte[] buffer = new byte[8192];
      ZipEntry entry;
      while ((entry = in.getNextEntry()) != null) {
        File target = new File(dir, entry.getName());
        if (!target.getCanonicalPath().startsWith(root)) {
          throw new IOException("zip entry outside the target: " + entry.getName());
        }
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
          int read;
          while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
          }
        }
      }
    }
  }
}

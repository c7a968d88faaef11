package com.dalrario.kwik.util;

import com.dalrario.kwik.AppStorage;
import com.dalrario.util.file.FileUtils2;

import java.io.File;

/** The audio the editor extracts from videos while it mixes sound. */
public final class AudioUtils {
  private AudioUtils() {
  }

  /** Drops the extracted audio once the editor is done with it. */
  public static void release() {
    FileUtils2.delete(new File(AppStorage.getTempDir(), "audio"));
  }
}

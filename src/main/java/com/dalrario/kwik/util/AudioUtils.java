package com.dalrario.kwik.util;

import com.dalrario.kwik.AppStorage;
import com.dalrario.util.NameUtil;

import java.io.File;

/** The audio the editor extracts from videos while it mixes sound. */
public final class AudioUtils {
  private AudioUtils() {
  }

  /** Where the sound of the media file is extracted to. */
  public static String getAudioPath(String mediaPath) {
    return new File(new File(AppStorage.getTempDir(), "audio"), NameUtil.hash(mediaPath) + ".m4a")
        .getAbsolutePath();
  }
}

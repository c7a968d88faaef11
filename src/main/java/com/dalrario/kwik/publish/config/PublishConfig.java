package com.dalrario.kwik.publish.config;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.model.EncodeConfig;
import com.dalrario.kwik.model.MoveEncodeConfig;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.model.PhotoMovieEncodeConfig;

/** The encode settings the server last gave (kept by ModelPreferenceHelper), by kind of work. */
public final class PublishConfig {
  private PublishConfig() {
  }

  /** How an exported MV is encoded; the defaults when none is stored. */
  public static MvEncodeConfig getMvEncodeConfig() {
    MvEncodeConfig config = ModelPreferenceHelper.getMvEncodeConfig();
    return config == null ? new MvEncodeConfig() : config;
  }

  /** The move editor's export settings; the defaults when none is stored. */
  public static MoveEncodeConfig moveEncodeConfig() {
    MoveEncodeConfig config = ModelPreferenceHelper.getMoveEncodeConfig();
    return config != null ? config : new MoveEncodeConfig();
  }

  /** How an edited video is encoded. */
  public static EncodeConfig getVideoEncodeConfig() {
    EncodeConfig config = ModelPreferenceHelper.getEncodeConfig();
    return config == null ? new EncodeConfig() : config;
  }

  /** How a movie made of photos is encoded. */
  public static PhotoMovieEncodeConfig getPhotoMovieEncodeConfig() {
    PhotoMovieEncodeConfig config = ModelPreferenceHelper.getPhotoMovieEncodeConfig();
    return config == null ? new PhotoMovieEncodeConfig() : config;
  }
}

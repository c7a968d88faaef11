package com.dalrario.kwik.publish.config;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.model.MoveEncodeConfig;
import com.dalrario.kwik.model.MvEncodeConfig;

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
}

package com.dalrario.kwik.publish.config;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.model.MoveEncodeConfig;

/** The encoder settings of the exports, as the server's config (kept in the preferences) gives them. */
public final class PublishConfig {
  private PublishConfig() {
  }

  /** The move editor's export settings; the defaults when none is stored. */
  public static MoveEncodeConfig moveEncodeConfig() {
    MoveEncodeConfig config = ModelPreferenceHelper.getMoveEncodeConfig();
    return config != null ? config : new MoveEncodeConfig();
  }
}

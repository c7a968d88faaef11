package com.dalrario.kwik.config.editor;

/** The editor's settings that the server may give; none is given yet, so the defaults hold. */
public final class EditorConfig {
  private EditorConfig() {
  }

  /** The clipkit options of the move effect ("": the clip player's defaults). */
  public static String getMoveEffectConfig() {
    return "";
  }
}

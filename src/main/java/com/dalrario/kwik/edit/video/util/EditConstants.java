package com.dalrario.kwik.edit.video.util;

/** Values the editor hands to shared panels. */
public final class EditConstants {
  /** The filter panel opened from the editor (rather than from recording). */
  public static final String FILTER_SOURCE = "edit";

  private EditConstants() {
  }
}

package com.dalrario.kwik.player;

/** The player of the feed being re-edited: the file it plays and its loading indicator. */
public interface ReeditLoader {
  /** The URL of the rate the player plays. */
  String getRatePath();

  boolean isLoading();

  void showLoading();

  void hideLoading();
}

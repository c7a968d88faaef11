package com.dalrario.kwik.voicerecorder.player;

/** Hears VoicePlayer: a file's playback started, ran to its end, was stopped or failed. */
public interface PlaybackListener {
  void onStart(String path);

  void onComplete(String path);

  void onStop(String path);

  void onError(String path);
}

package com.dalrario.kwik.app.activity;

/** A page that is reported in the logs under its url. */
public interface TrackablePage {
  String getUrl();
}

package com.dalrario.kwik.app.activity.callback;

import android.content.Intent;

/** Receives the result data of an activity started with BaseActivity.startActivityForCallback. */
public interface ActivityCallback {
  void onResult(Intent data);
}

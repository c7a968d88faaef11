package com.dalrario.kwik.app.activity.callback;

import android.content.Intent;

/**
 * The result of an activity started with BaseActivity.startActivityForResult(intent, code, callback)
 * or startActivityForCallback(intent, code, callback): called with every result code, cancel too.
 */
public interface ActivityCallbackRegistry {
  void onActivityCallback(int requestCode, int resultCode, Intent data);
}

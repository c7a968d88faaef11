package com.dalrario.kwik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.activity.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's activities: results delivered to callbacks instead of onActivityResult,
 * back-press listeners, and the page name and url used in logs.
 */
public class BaseActivity extends FragmentActivity {
  private final SparseArray<ResultCallback> resultCallbacks = new SparseArray<>();
  private final List<OnBackPressedListener> backPressedListeners = new ArrayList<>();

  /** The result of an activity started with startActivityForResult(intent, code, callback). */
  public interface ResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupWindow();
  }

  /** Sets up the window before the content; subclasses change it. */
  protected void setupWindow() {
  }

  public String getPageName() {
    return getClass().getSimpleName();
  }

  public String getUrl() {
    return "";
  }

  public String getPageUrl() {
    return getUrl();
  }

  public void startActivityForResult(Intent intent, int requestCode, ResultCallback callback) {
    if (callback != null) {
      resultCallbacks.put(requestCode, callback);
    }
    startActivityForResult(intent, requestCode);
  }

  /** Starts the activity; the callback gets its data when it finishes with RESULT_OK. */
  public void startActivityForCallback(Intent intent, int requestCode, ActivityCallback callback) {
    startActivityForResult(intent, requestCode, (code, resultCode, data) -> {
      if (callback != null && resultCode == Activity.RESULT_OK) {
        callback.onResult(data);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ResultCallback callback = resultCallbacks.get(requestCode);
    if (callback != null) {
      resultCallbacks.remove(requestCode);
      callback.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void addOnBackPressedListener(OnBackPressedListener listener) {
    backPressedListeners.add(listener);
  }

  public void removeOnBackPressedListener(OnBackPressedListener listener) {
    backPressedListeners.remove(listener);
  }

  @Override
  public void onBackPressed() {
    // The listener added last is asked first.
    for (int i = backPressedListeners.size() - 1; i >= 0; i--) {
      if (backPressedListeners.get(i).onBackPressed()) {
        return;
      }
    }
    super.onBackPressed();
  }
}

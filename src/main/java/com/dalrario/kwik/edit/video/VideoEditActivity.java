/*
 * Hosts the video edit screen as a single-fragment activity that shows a VideoEditFragment. It
 * keeps the screen on and re-applies immersive mode on start and each time the window regains
 * focus. PublishStartup and EditLifecycle are initialised in onCreate, and EditLifecycle is
 * released in onDestroy, so these calls bracket the activity's lifetime.
 */
package com.dalrario.kwik.edit.video;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.lifecycle.EditLifecycle;
import com.dalrario.kwik.util.PublishStartup;
import com.dalrario.util.json.ImmersiveHelper;

public final class VideoEditActivity extends SingleFragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);

    PublishStartup.init();
    EditLifecycle.init();
  }

  @Override
  protected void onStart() {
    ImmersiveHelper.applyImmersive(this);
    super.onStart();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Immersive mode is re-applied only when focus comes back, for example after a dialog or
    // system UI has held focus.
    if (hasFocus) ImmersiveHelper.applyImmersive(this);
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EditLifecycle.release();
  }

  @Override
  protected Fragment createFragment() {
    return new VideoEditFragment();
  }

  @Override
  public String getUrl() {
    return "ks://preview";
  }
  @Override
  public String getPageName() {
    return "VIDEO_EDIT";
  }
}

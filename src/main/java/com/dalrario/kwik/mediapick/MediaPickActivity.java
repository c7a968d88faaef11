package com.dalrario.kwik.mediapick;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;

/** The gallery picker's screen (kwik://mvmediapick): it holds the pick page. */
public class MediaPickActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.media_pick_activity);
    if (savedInstanceState == null) {
      MediaPickIntentParams params = getIntent().getParcelableExtra(MediaPickFragment.KEY_PARAMS);
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.media_pick_container, MediaPickFragment.newInstance(params)).commitNow();
    }
  }
}

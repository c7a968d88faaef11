package com.dalrario.kwik.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

import java.io.File;

/** The record screen (kwik://camera): it holds the camera page. */
public class RecordActivity extends BaseActivity {
  static final String KEY_MUSIC = "music_info";
  static final String KEY_PASS_THROUGH = "pass_through_params";

  static Intent buildIntent(Context context, MusicInfo musicInfo, PassThroughParams passThroughParams) {
    return new Intent(context, RecordActivity.class).putExtra(KEY_MUSIC, musicInfo)
        .putExtra(KEY_PASS_THROUGH, passThroughParams);
  }

  /** Where the clips are recorded. */
  public static File getClipDir() {
    return new File(AppStorage.getCacheDir(), "record");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.record_activity);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.record_container, new RecordFragment()).commitNow();
    }
  }

  /** Hears the lifecycle of the screen's fragments, its camera page and the panels over it. */
  public void addFragmentListener(FragmentManager.FragmentLifecycleCallbacks listener) {
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(listener, true);
  }
}

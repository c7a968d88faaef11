package com.dalrario.kwik.mvlibrary;

import android.os.Bundle;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;

/** The MV library's screen (MVLibraryFragment); its MVLibraryIntentParams come as extra KEY_PARAMS. */
public class MVLibraryActivity extends BaseActivity {
  public static final String KEY_PARAMS = "mv_library_intent_params";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mv_library_activity);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragment_container, new MVLibraryFragment()).commitNow();
    }
  }

  @Override
  public String getPageName() {
    return "MV_LIBRARY";
  }
}

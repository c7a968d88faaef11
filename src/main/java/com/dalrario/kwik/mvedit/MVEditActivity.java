package com.dalrario.kwik.mvedit;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.BaseActivity;

/** The MV editor (MVEditFragment); its MVEditIntentParams come as extra KEY_PARAMS. */
public class MVEditActivity extends BaseActivity {
  public static final String KEY_PARAMS = "mv_edit_intent_params";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mv_edit_activity);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.mv_edit_container, new MVEditFragment()).commitNow();
    }
  }

  @Override
  public String getPageName() {
    return "MV_EDIT";
  }
}

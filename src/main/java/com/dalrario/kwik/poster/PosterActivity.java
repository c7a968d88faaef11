package com.dalrario.kwik.poster;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.BaseActivity;

/**
 * The poster editor (kwik://poster, with ?id= to open one template): PosterFragment, which the
 * intent's PosterIntentParams (extra KEY_PARAMS) open on a template or a draft.
 */
public class PosterActivity extends BaseActivity {
  public static final String KEY_PARAMS = "poster_intent_params";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.poster_activity);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.poster_fragment_container, new PosterFragment()).commitNow();
    }
  }

  @Override
  public String getPageName() {
    return "POSTER";
  }
}

package com.dalrario.kwik.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A screen that is one fragment, which gets the intent's extras as its arguments. */
public abstract class SingleFragmentActivity extends BaseActivity {
  private static final int CONTAINER_ID = android.R.id.content;

  protected abstract Fragment createFragment();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      Fragment fragment = createFragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitNow();
    }
  }
}

package com.dalrario.kwik.app.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.R;

/** An activity that hosts one fragment, made by {@link #createFragment()}, filling the screen. */
public abstract class BaseActivity2 extends BaseActivity {

  protected abstract Fragment createFragment();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout container = new FrameLayout(this);
    container.setId(R.id.fragment_container);
    setContentView(container);
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
      Fragment fragment = createFragment();
      if (fragment != null) {
        if (fragment.getArguments() == null) {
          fragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNow();
      }
    }
  }

  public int getPageId() {
    return 0;
  }

  public int getPageType() {
    return 0;
  }

  public int getCategory() {
    return 0;
  }
}

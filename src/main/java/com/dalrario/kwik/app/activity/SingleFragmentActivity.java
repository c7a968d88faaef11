package com.dalrario.kwik.app.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.R;

/**
 * An activity that hosts one fragment, made by {@link #createFragment()}: filling the screen, or in
 * the container (getContainerId) of its own layout (getLayoutId). A fragment made without arguments
 * gets the activity's extras as its arguments; an activity that finishes before this onCreate makes
 * none.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

  protected abstract Fragment createFragment();

  /** The activity's layout; 0: the fragment fills the screen. */
  protected int getLayoutId() {
    return 0;
  }

  protected int getContainerId() {
    return R.id.fragment_container;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
    } else {
      FrameLayout container = new FrameLayout(this);
      container.setId(R.id.fragment_container);
      setContentView(container);
    }
    if (getSupportFragmentManager().findFragmentById(getContainerId()) == null
        && !isFinishing()) {
      Fragment fragment = createFragment();
      if (fragment != null) {
        if (fragment.getArguments() == null) {
          fragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction()
            .replace(getContainerId(), fragment)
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

  /** The parameters the page's logs carry. */
  public String getPageParams() {
    return "";
  }

  public int getCategory() {
    return 0;
  }
}

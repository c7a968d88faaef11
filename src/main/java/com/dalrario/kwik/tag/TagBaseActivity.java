package com.dalrario.kwik.tag;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.util.PublishStartup;
import com.dalrario.util.StatusBarHelper;

public abstract class TagBaseActivity extends SingleFragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate so publish setup comes before the base activity's own creation
    // work.
    PublishStartup.init();
    super.onCreate(savedInstanceState);
    StatusBarHelper.init(this);
  }

  @Override
  public boolean isImmersive() {
    return true;
  }

  /** A tag page closes with a swipe; its tabs lock the swipe on all but the first. */
  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }
}

package com.dalrario.kwik.tag;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.BaseActivity2;
import com.dalrario.kwik.util.PublishStartup;
import com.dalrario.util.StatusBarHelper;

public abstract class TagBaseActivity extends BaseActivity2 {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate so publish setup comes before the base activity's own creation
    // work.
    PublishStartup.init();
    super.onCreate(savedInstanceState);
    StatusBarHelper.apply(this);
  }

  @Override
  protected boolean isImmersive() {
    return true;
  }
}

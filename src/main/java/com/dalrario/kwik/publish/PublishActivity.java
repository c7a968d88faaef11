package com.dalrario.kwik.publish;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.util.PublishStartup;

public final class PublishActivity extends SingleFragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after the base onCreate has finished.
    PublishStartup.init();
  }

  @Override
  protected Fragment createFragment() {
    return new PublishFragment();
  }

  @Override
  public String getUrl() {
    // The scheme URL and the page name identify this screen; opened on a link (ks://draft/<id>
    // from the drafts), the link.
    return getIntent().getData() != null ? getIntent().getData().toString() : "ks://post";
  }

  @Override
  public String getPageName() {
    return "PUBLISH";
  }
}

package com.dalrario.kwik.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;

/** The settings screen (route kwik://settings): bind a phone number, and log out when signed in. */
public class SettingActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    Button bindPhone = new Button(this);
    bindPhone.setText(R.string.bind_phone);
    bindPhone.setOnClickListener(view -> startActivity(new Intent(this, BindPhoneActivity.class)));
    layout.addView(bindPhone);
    if (Me.getInstance().isLoggedIn()) {
      Button logout = new Button(this);
      logout.setText(R.string.logout);
      logout.setOnClickListener(view -> {
        ModuleManager.get(LoginModuleBridge.class).logout();
        finish();
      });
      layout.addView(logout);
    }
    setContentView(layout);
  }

  @Override
  public String getPageName() {
    return "SETTINGS";
  }
}

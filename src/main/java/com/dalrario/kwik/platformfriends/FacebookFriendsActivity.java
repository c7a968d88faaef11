package com.dalrario.kwik.platformfriends;

import android.os.Bundle;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;

/**
 * The user's Facebook friends. Facebook is a sign-in service whose SDK the app doesn't
 * hold: its plain stand-in knows no friends, so the page says there are none.
 */
public class FacebookFriendsActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView empty = new TextView(this);
    empty.setText(R.string.no_facebook_friends);
    setContentView(empty);
  }

  @Override
  public String getPageName() {
    return "FACEBOOK_FRIENDS";
  }
}

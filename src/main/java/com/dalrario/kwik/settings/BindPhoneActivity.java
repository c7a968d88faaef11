package com.dalrario.kwik.settings;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;

/**
 * Binds a phone number to the account: the number given (or the one bound before) to edit, and a
 * button that keeps it and ends the screen with RESULT_OK.
 */
public class BindPhoneActivity extends BaseActivity {
  public static final String EXTRA_PHONE = "phone";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String phone = getIntent().getStringExtra(EXTRA_PHONE);
    EditText phoneView = new EditText(this);
    phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
    phoneView.setText(TextUtils.isEmpty(phone) ? ModelPreferenceHelper.getBindPhone() : phone);
    Button bind = new Button(this);
    bind.setText(R.string.bind_phone);
    bind.setOnClickListener(view -> {
      ModelPreferenceHelper.setBindPhone(phoneView.getText().toString());
      setResult(RESULT_OK);
      finish();
    });
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(phoneView);
    layout.addView(bind);
    setContentView(layout);
  }

  @Override
  public String getPageName() {
    return "BIND_PHONE";
  }
}

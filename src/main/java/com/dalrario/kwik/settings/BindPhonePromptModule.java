package com.dalrario.kwik.settings;

import android.text.TextUtils;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.R;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.ToastUtil;

/** Once home is shown, asks a signed-in user whose account has no phone number to bind one. */
public class BindPhonePromptModule extends InitModule {
  @Override
  public void onHomeActivityDisplayed() {
    if (Me.getInstance().isLoggedIn() && TextUtils.isEmpty(ModelPreferenceHelper.getBindPhone())) {
      ToastUtil.normal(R.string.bind_phone_prompt);
    }
  }
}

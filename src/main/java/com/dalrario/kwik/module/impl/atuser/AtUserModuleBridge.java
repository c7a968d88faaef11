package com.dalrario.kwik.module.impl.atuser;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * The picker of users to mention; it finishes with RESULT_OK and the users picked as an
 * AtUserResult in Intent.EXTRA_RETURN_RESULT.
 */
public interface AtUserModuleBridge extends ModuleBridge {
  Intent buildAtUserIntent(Activity activity, AtUserParams params);
}

/*
 * Module bridge contract that turns a Uri into an Intent, with a flag marking the Uri as internal.
 */
package com.dalrario.kwik.module.impl.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.module.impl.ModuleBridge;

public interface TransferModuleBridge extends ModuleBridge {
    Intent createIntentViaUri(Context context, Uri uri, boolean internal);
}

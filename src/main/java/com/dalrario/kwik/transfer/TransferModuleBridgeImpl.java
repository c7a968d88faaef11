package com.dalrario.kwik.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;

/**
 * Turns a link into an intent of this app: the activity of the app whose intent filter takes it
 * (the URI router, once the deep links are in), or null when none does, which the callers answer
 * (a push then opens home).
 */
public class TransferModuleBridgeImpl implements TransferModuleBridge {
  @Override
  public Intent createIntentViaUri(Context context, Uri uri, boolean internal) {
    Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
    return context.getPackageManager().resolveActivity(intent, 0) != null ? intent : null;
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}

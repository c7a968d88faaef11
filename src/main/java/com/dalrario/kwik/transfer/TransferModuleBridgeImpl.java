package com.dalrario.kwik.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.transfer.urirouter.launch.IntentResolver;

/** Turns links into intents through the URI router's resolver (IntentResolver.resolve). */
public final class TransferModuleBridgeImpl implements TransferModuleBridge {
  @Override
  public Intent createIntentViaUri(Context context, Uri uri, boolean internal) {
    return IntentResolver.resolve(context, uri, internal);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}

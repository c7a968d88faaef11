package com.dalrario.kwik.app.activity.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Which of the app's links (ks://...) have a screen in this build. */
public final class Router {
  private Router() {
  }

  /** Whether an activity of the app takes the link. */
  public static boolean canHandle(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
    return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }
}

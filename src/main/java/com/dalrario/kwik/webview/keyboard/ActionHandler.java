package com.dalrario.kwik.webview.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalrario.kwik.model.Action;
import com.dalrario.kwik.model.ActionType;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;

/** Carries out a server action that leaves the page: a report page or a link into the app. */
public final class ActionHandler {
  private ActionHandler() {
  }

  /**
   * REPORT opens the action's url as a new web page; INNER_REDIRECT opens it as a link of the app
   * (extras, when given, go with it); other types do nothing here.
   */
  public static void execute(Activity activity, Action action, Bundle extras) {
    if (action.type == ActionType.REPORT) {
      activity.startActivity(ModuleManager.get(WebViewModuleBridge.class)
          .buildIntent(new WebViewIntentParams(action.url)));
    } else if (action.type == ActionType.INNER_REDIRECT) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.url))
          .setPackage(activity.getPackageName());
      if (extras != null) {
        intent.putExtras(extras);
      }
      activity.startActivity(intent);
    }
  }
}

package com.dalrario.kwik.transfer.urirouter.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.transfer.urirouter.route.HomeRoutes;

import java.net.URISyntaxException;
import java.util.List;

public final class IntentResolver {
  public static Intent resolve(Context context, Uri data, boolean launch) {
    if (data == null)
      return null;
    // for internal routes
    HomeRoutes router = new HomeRoutes();
    if (router.matches(context, data)) {
      return router.createIntent(context, data);
    }
    // parsing intent from the uri, including intent: and android-app: forms
    Intent result = null;
    try {
      result = Intent.parseUri(data.toString(), Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return null;
    }
    // the target is chosen by intent filters only, without uri permission grants
    result.setComponent(null);
    result.setSelector(null);
    result.setFlags(result.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    // prefer an activity of this app
    List<ResolveInfo> resolvedIntentActivities = context.getPackageManager()
            .queryIntentActivities(result, PackageManager.MATCH_DEFAULT_ONLY);
    if (resolvedIntentActivities != null && !resolvedIntentActivities.isEmpty()) {
      for (ResolveInfo info : resolvedIntentActivities) {
        if (context.getPackageName().equals(info.activityInfo.packageName)) {
          // a link reaches this app's activities only where they take browsable links
          result.addCategory(Intent.CATEGORY_BROWSABLE);
          resolvedIntentActivities = context.getPackageManager()
                  .queryIntentActivities(result, PackageManager.MATCH_DEFAULT_ONLY);
          break;
        }
      }
      for (ResolveInfo info : resolvedIntentActivities) {
        if (context.getPackageName().equals(info.activityInfo.packageName)) {
          result.setClassName(info.activityInfo.packageName, info.activityInfo.name);
          return result;
        }
      }
    }
    // for web url
    if (URLUtil.isNetworkUrl(data.toString())) {
      return ModuleManager.get(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(data.toString()));
    }
    // fall back to an external handler when allowed
    if (launch && resolvedIntentActivities != null && !resolvedIntentActivities.isEmpty()) {
      return result;
    }
    return null;
  }
}

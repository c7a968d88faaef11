/*
 * Opens the web report page for a comment, first sending a logged-out user through login. After
 * login the callback calls startReport again, so the page opens only once the user is logged in.
 * For a logged-in user it fills report parameters from the feed URL and the comment and starts the
 * web view intent.
 */
package com.dalrario.kwik.detail.comment.holder.action;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.detail.FeedUrlKt;
import com.dalrario.kwik.http.url.WebUrlBuilder;
import com.dalrario.kwik.http.url.WebUrls;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebReportParams;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;

public final class ReportHelper {
  public static void startReport(Context context, DetailComment comment, Feed feed) {
    if (!Me.getInstance().isLoggedIn()) {
      LoginModuleBridge loginModule = ModuleManager.get(LoginModuleBridge.class);
      loginModule.login(context, 9, null, new ActivityCallback() {
        @Override
        public void onResult(Intent data) {
          // Opens the page only once the login went through; a cancelled login ends here.
          if (Me.getInstance().isLoggedIn()) {
            startReport(context, comment, feed);
          }
        }
      });
      // Returns at once; the report continues only from the login callback.
      return;
    }

    WebReportParams params = new WebReportParams();
    params.sourceUrl = FeedUrlKt.getFeedUrl(feed);
    // WebUrlBuilder combines these fields with the report URL.
    params.sourceType = "comment";
    params.commentId = comment.comment.commentId;
    params.photoId = comment.comment.photoId;
    WebViewIntentParams webViewIntentParams = new WebViewIntentParams(WebUrlBuilder.build(WebUrls.REPORT, params),
        "ks://report");
    context.startActivity(ModuleManager.get(WebViewModuleBridge.class).buildIntent(webViewIntentParams));
  }
}

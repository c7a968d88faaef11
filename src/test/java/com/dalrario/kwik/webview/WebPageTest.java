package com.dalrario.kwik.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.http.url.WebUrlBuilder;
import com.dalrario.kwik.http.url.WebUrls;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.webview.WebReportParams;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.network.ApiRouterConfig;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The app's web pages, opened through the web view bridge, served by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  static WebViewActivity open(WebViewIntentParams params) {
    Intent intent = ModuleManager.get(WebViewModuleBridge.class).buildIntent(params);
    return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
  }

  static ShadowWebView web(WebViewActivity activity) {
    return shadowOf(activity.getWebView());
  }

  /** The page at the url, as the stand-in serves it to the web view. */
  private static String fetch(String url) throws Exception {
    try (Response response = ApiRouterConfig.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
      return response.body().string();
    }
  }

  @Test
  public void theReportPageLoadsFromTheServerWithItsParametersAndTakesThePageTitle() throws Exception {
    WebReportParams report = new WebReportParams();
    report.sourceType = "comment";
    report.commentId = "77";
    report.photoId = "5001";
    WebViewActivity activity = open(new WebViewIntentParams(WebUrlBuilder.build(WebUrls.REPORT, report), "Report"));

    String url = web(activity).getLastLoadedUrl();
    assertEquals("http://" + backend.server.getHost() + "/web/report?sourceType=comment&commentId=77&photoId=5001", url);
    assertTrue(fetch(url).contains("<title>Report</title>"));
    assertEquals("Report", activity.getTitleView().getText().toString());
    web(activity).getWebChromeClient().onReceivedTitle(activity.getWebView(), "Report a comment");
    assertEquals("Report a comment", activity.getTitleView().getText().toString());
  }

  @Test
  public void theCreatorAndCoverGuidePagesLoadFromTheServer() throws Exception {
    for (String page : new String[] {WebUrls.CREATOR_URL, WebUrls.CHANGE_COVER_GUIDE}) {
      String url = web(open(new WebViewIntentParams(page))).getLastLoadedUrl();
      assertTrue(url, url.startsWith("http://" + backend.server.getHost() + "/web/"));
      assertTrue(fetch(url).contains("<title>"));
    }
  }
}

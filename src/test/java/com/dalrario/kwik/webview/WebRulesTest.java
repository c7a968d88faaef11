package com.dalrario.kwik.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.http.url.WebUrls;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.webview.jsbridge.WebViewJsBridge;
import com.dalrario.kwik.webview.keyboard.UrlValidator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which pages count as the app's own, and get the user's login as cookies. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
  }

  @Test
  public void onlyHttpPagesOnTheAppsHostsAreAllowed() {
    String host = backend.server.getHost();
    assertTrue(UrlValidator.isAllowed("http://" + host + "/web/creator"));
    assertTrue(UrlValidator.isAllowed("https://127.0.0.1/web/creator"));
    assertFalse(UrlValidator.isAllowed("http://127.0.0.1.evil.example/web/creator"));
    assertFalse(UrlValidator.isAllowed("http://evil.example/?next=http://" + host));
    assertFalse(UrlValidator.isAllowed("javascript:alert(1)"));
    assertFalse(UrlValidator.isAllowed("file:///data/data/com.dalrario.kwik/shared_prefs/x.xml"));
    assertFalse(UrlValidator.isAllowed(null));
  }

  @Test
  public void theLoginCookiesGoOnlyToTheAppsPages() {
    Me.getInstance().setServiceToken("s3cret").setUserId("1001").commit();
    WebViewActivity activity = WebPageTest.open(new WebViewIntentParams(WebUrls.CREATOR_URL));
    WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(activity.getWebView()).getJavascriptInterface("Kwik");

    String own = "https://" + backend.server.getHost() + "/web/creator";
    bridge.injectCookie("{\"url\":\"" + own + "\",\"callback\":\"onCookie\"}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("onCookie({\"result\":1})", shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
    String cookies = CookieManager.getInstance().getCookie(own);
    assertTrue(cookies, cookies.contains("userId=1001") && cookies.contains("token=s3cret"));
    assertFalse(CookieManager.getInstance().getCookie(own.replace("https:", "http:")).contains("token="));

    bridge.injectCookie("{\"url\":\"http://evil.example/\",\"callback\":\"onCookie\"}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("onCookie({\"result\":412,\"error_msg\":\"Operation failed\"})",
        shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
    assertNull(CookieManager.getInstance().getCookie("http://evil.example/"));
  }
}

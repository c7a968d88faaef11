package com.dalrario.kwik.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;

/**
 * The app's web view. A page on a route's mock host (WebUrls) loads from the host the router picks
 * for that route. It keeps what the page has set through the JS bridge: its title, its top
 * buttons and its own handling of the back button, until the next page starts.
 */
public class KwikWebView extends WebView {
  private boolean jsSetTitle;
  private boolean jsSetTopLeftButton;
  private boolean jsSetTopRightButton;
  private boolean jsSetPhysicalBack;
  private OnBackPressedListener onBackPressedListener;

  public KwikWebView(Context context) {
    super(context);
  }

  public KwikWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void loadUrl(String url) {
    super.loadUrl(resolveHost(url));
  }

  /** The url with a route's mock host swapped for the router's host and scheme for that route. */
  static String resolveHost(String url) {
    Uri uri = Uri.parse(url);
    RouterType type = RouterManager.typeFromMockHost(uri.getHost());
    if (type == null) {
      return url;
    }
    RouterManager router = ApiRouterConfig.getRouterManager();
    return uri.buildUpon()
        .scheme(router.isSslEnabled(type) ? "https" : "http")
        .encodedAuthority(router.getHost(type))
        .build().toString();
  }

  public boolean isJsSetTitle() {
    return jsSetTitle;
  }

  public void setJsSetTitle(boolean jsSetTitle) {
    this.jsSetTitle = jsSetTitle;
  }

  public boolean isJsSetTopLeftButton() {
    return jsSetTopLeftButton;
  }

  public void setJsSetTopLeftButton(boolean jsSetTopLeftButton) {
    this.jsSetTopLeftButton = jsSetTopLeftButton;
  }

  public boolean isJsSetTopRightButton() {
    return jsSetTopRightButton;
  }

  public void setJsSetTopRightButton(boolean jsSetTopRightButton) {
    this.jsSetTopRightButton = jsSetTopRightButton;
  }

  public boolean isJsSetPhysicalBack() {
    return jsSetPhysicalBack;
  }

  public void setJsSetPhysicalBack(boolean jsSetPhysicalBack) {
    this.jsSetPhysicalBack = jsSetPhysicalBack;
  }

  public OnBackPressedListener getOnBackPressedListener() {
    return onBackPressedListener;
  }

  /** The page's own handling of the back button (null: the web view's history). */
  public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
    this.onBackPressedListener = onBackPressedListener;
  }

  public interface OnBackPressedListener {
    void onBackPressed();
  }
}

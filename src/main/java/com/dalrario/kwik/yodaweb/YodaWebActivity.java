package com.dalrario.kwik.yodaweb;

import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.yodaweb.bridge.function.mv.GoToMakeTemplateFunction;
import com.dalrario.kwik.yodaweb.bridge.function.view.ExitWebViewFunction;
import com.dalrario.kwik.yodaweb.bridge.function.view.LoadUrlOnNewPageFunction;
import com.dalrario.kwik.yodaweb.bridge.function.view.PopBackFunction;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * A Yoda web page (the url under KEY_URL), whose page calls the app's functions: "view"
 * exitWebView, popBack and loadUrlOnNewPage, "mv" goToMakeTemplate.
 */
public class YodaWebActivity extends BaseActivity {
  public static final String KEY_URL = "yoda_url";

  private YodaBaseWebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = new YodaBaseWebView(this);
    setContentView(webView);
    webView.registerFunction("view", "exitWebView", new ExitWebViewFunction(this));
    webView.registerFunction("view", "popBack", new PopBackFunction(this));
    webView.registerFunction("view", "loadUrlOnNewPage", new LoadUrlOnNewPageFunction(this));
    webView.registerFunction("mv", "goToMakeTemplate", new GoToMakeTemplateFunction(this));
    webView.loadUrl(getIntent().getStringExtra(KEY_URL));
  }

  @Override
  protected void onDestroy() {
    webView.destroy();
    super.onDestroy();
  }

  public YodaBaseWebView getWebView() {
    return webView;
  }

  /** Intents of Yoda pages. */
  public static final class Launcher {
    private Launcher() {
    }

    public static Intent newIntent(String url) {
      return new Intent(AppContext.get(), YodaWebActivity.class).putExtra(KEY_URL, url);
    }
  }
}

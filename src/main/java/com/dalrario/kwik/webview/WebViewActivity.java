package com.dalrario.kwik.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.webview.jsbridge.WebViewJsBridge;
import com.dalrario.kwik.webview.keyboard.SoftKeyboardResizer;

/**
 * A web page (WebViewIntentParams under KEY_PARAMS) under a title bar. The page drives the title
 * bar, dialogs and the app through the JS bridge, which it calls by the name "Kwik"
 * (window.Kwik.setPageTitle(json), ...); what the page set holds until the next page starts.
 */
public class WebViewActivity extends BaseActivity {
  public static final String KEY_PARAMS = "web_view_params";

  private WebViewIntentParams params;
  private KwikWebView webView;
  private View titleBar;
  private ImageView leftIconView;
  private TextView leftTextView;
  private TextView titleView;
  private ImageView rightIconView;
  private TextView rightTextView;
  private TextView leftWordView;
  private SoftKeyboardResizer keyboardResizer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    params = getIntent().getParcelableExtra(KEY_PARAMS);
    titleBar = findViewById(R.id.web_title_bar);
    leftIconView = findViewById(R.id.web_left_icon);
    leftTextView = findViewById(R.id.web_left_text);
    titleView = findViewById(R.id.web_title);
    rightIconView = findViewById(R.id.web_right_icon);
    rightTextView = findViewById(R.id.web_right_text);
    webView = findViewById(R.id.web_view);
    leftWordView = findViewById(R.id.web_left_word);
    TextView rightWordView = findViewById(R.id.web_right_word);
    // The words on the title bar's icons show and hide with them.
    titleBar.getViewTreeObserver().addOnPreDrawListener(() -> {
      leftWordView.setVisibility(leftIconView.getVisibility());
      rightWordView.setVisibility(rightIconView.getVisibility());
      return true;
    });

    titleView.setText(params.mTitle);
    showDefaultLeftButton();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(new WebViewJsBridge(this), "Kwik");
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        resetPageSettings();
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        if (!webView.isJsSetTitle()) {
          titleView.setText(title);
        }
      }
    });
    webView.loadUrl(params.mUrl);
    keyboardResizer = new SoftKeyboardResizer(this);
    keyboardResizer.attach();
  }

  /** The top-left button as the intent asked: close the page, or go back in it. */
  private void showDefaultLeftButton() {
    boolean close = TextUtils.equals(getTopLeftType(), "close");
    leftIconView.setImageResource(close ? R.drawable.ic_titlebar_close : R.drawable.ic_titlebar_back);
    leftWordView.setText(close ? R.string.button_close : R.string.button_back);
    leftIconView.setVisibility(View.VISIBLE);
    leftTextView.setVisibility(View.INVISIBLE);
    leftIconView.setOnClickListener(v -> {
      if (close) {
        finish();
      } else {
        goBack();
      }
    });
  }

  /** A new page starts with the title bar and back button the intent gave. */
  private void resetPageSettings() {
    if (webView.isJsSetTopLeftButton()) {
      showDefaultLeftButton();
    }
    if (webView.isJsSetTopRightButton()) {
      rightIconView.setVisibility(View.INVISIBLE);
      rightTextView.setVisibility(View.INVISIBLE);
    }
    if (webView.isJsSetPhysicalBack()) {
      webView.setOnBackPressedListener(null);
    }
    webView.setJsSetTitle(false);
    webView.setJsSetTopLeftButton(false);
    webView.setJsSetTopRightButton(false);
    webView.setJsSetPhysicalBack(false);
  }

  private void goBack() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    if (webView.getOnBackPressedListener() != null) {
      webView.getOnBackPressedListener().onBackPressed();
    } else {
      goBack();
    }
  }

  @Override
  protected void onDestroy() {
    keyboardResizer.detach();
    webView.destroy();
    super.onDestroy();
  }

  public WebView getWebView() {
    return webView;
  }

  public View getTitleBar() {
    return titleBar;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public ImageView getLeftIconView() {
    return leftIconView;
  }

  public TextView getLeftTextView() {
    return leftTextView;
  }

  public ImageView getRightIconView() {
    return rightIconView;
  }

  public TextView getRightTextView() {
    return rightTextView;
  }

  /** What the top-left button does: "back" (in the page's history) or "close". */
  public String getTopLeftType() {
    return params.backAction;
  }
}

package com.dalrario.kwik.webview.keyboard;

import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.util.ThreadUtils;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One call of the page through the JS bridge: its JSON read as T (the subclass's type argument)
 * and handled on the main thread; replies go to the page's named callback as
 * callback(resultJson).
 */
public abstract class JsBridgeHandler<T> {
  private final WebViewActivity activity;

  public JsBridgeHandler(WebViewActivity activity) {
    this.activity = activity;
  }

  public abstract void handle(T param);

  /** Handles the call on the main thread: at once when called there. */
  public void dispatch(String json) {
    ThreadUtils.runOnUiThread(() -> handleJson(json));
  }

  /** Handles the call on the main thread after what is already queued there. */
  public void dispatchAsync(String json) {
    ThreadUtils.post(() -> handleJson(json));
  }

  private void handleJson(String json) {
    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    T param;
    try {
      param = JsonHelper.GSON.fromJson(json, type);
    } catch (JsonParseException e) {
      Log.w("JsBridge", "unreadable call " + json, e);
      return;
    }
    handle(param);
  }

  /** Calls the page's function named callback with the result as JSON (no argument for null). */
  public void reply(String callback, Object result) {
    if (TextUtils.isEmpty(callback)) {
      return;
    }
    String argument = result == null ? "" : JsonHelper.GSON.toJson(result);
    activity.getWebView().evaluateJavascript(callback + "(" + argument + ")", null);
  }
}

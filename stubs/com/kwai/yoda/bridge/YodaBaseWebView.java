// Stand-in for the maker's Yoda web SDK, which no registry serves: a WebView whose page calls the
// functions the app registers through one JavaScript interface,
//   yodaBridge.invoke(namespace, command, paramsJson, callbackId),
// each run on the main thread with its JSON parameters. The page then hears
//   yodaCallback(callbackId, resultJson):
// {"result":1} once the function has run, {"result":125002, ...} when there is no such function,
// {"result":125007, ...} when it failed.
package com.kwai.yoda.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YodaBaseWebView extends WebView {
  public static final String BRIDGE_NAME = "yodaBridge";
  public static final int RESULT_OK = 1;
  public static final int RESULT_NO_FUNCTION = 125002;
  public static final int RESULT_FAILED = 125007;

  private final Map<String, YodaFunction> functions = new HashMap<>();
  private final Handler main = new Handler(Looper.getMainLooper());
  private String sessionId = UUID.randomUUID().toString();

  public YodaBaseWebView(Context context) {
    super(context);
    getSettings().setJavaScriptEnabled(true);
    addJavascriptInterface(new Bridge(), BRIDGE_NAME);
  }

  /** Lets the page call the function as namespace.command. */
  public void registerFunction(String namespace, String command, YodaFunction function) {
    functions.put(namespace + "." + command, function);
  }

  /** Each page loaded starts a new session; its functions are called with its id. */
  @Override
  public void loadUrl(String url) {
    sessionId = UUID.randomUUID().toString();
    super.loadUrl(url);
  }

  private void invoke(String namespace, String command, String params, String callbackId) {
    YodaFunction function = functions.get(namespace + "." + command);
    if (function == null) {
      callback(callbackId, RESULT_NO_FUNCTION, "no function " + namespace + "." + command);
      return;
    }
    try {
      function.handle(command, sessionId, params, callbackId);
      callback(callbackId, RESULT_OK, null);
    } catch (RuntimeException e) {
      callback(callbackId, RESULT_FAILED, String.valueOf(e));
    }
  }

  private void callback(String callbackId, int result, String message) {
    JsonObject reply = new JsonObject();
    reply.addProperty("result", result);
    if (message != null) {
      reply.addProperty("error_msg", message);
    }
    JsonObject id = new JsonObject();
    id.addProperty("id", callbackId);
    evaluateJavascript("yodaCallback(" + id.get("id") + "," + reply + ")", null);
  }

  /** A function the page can call: its command name, the page's session and its JSON in. */
  public interface YodaFunction {
    void handle(String command, String sessionId, String params, String callbackId);
  }

  private final class Bridge {
    @JavascriptInterface
    public void invoke(String namespace, String command, String params, String callbackId) {
      main.post(() -> YodaBaseWebView.this.invoke(namespace, command, params, callbackId));
    }
  }
}

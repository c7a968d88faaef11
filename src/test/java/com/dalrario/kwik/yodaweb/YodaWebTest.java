package com.dalrario.kwik.yodaweb;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Yoda web pages: opened through their bridge, their page calling the app's functions. */
@RunWith(RobolectricTestRunner.class)
public class YodaWebTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<String> mvEdits = new ArrayList<>();

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    replaced.put(Collections.singletonMap(MVPreviewModuleBridge.class, new MVPreviewModuleBridge() {
      @Override
      public void startMVEditActivity(BaseActivity activity, MVTemplate template, PassThroughParams params, boolean fromDraft) {
        mvEdits.add(template.templateId + " " + template.templateDisplayName + " " + params.editSource + " " + params.mediaType);
      }

      @Override
      public InitModule createInitModule() {
        return null;
      }

      @Override
      public boolean isAvailable() {
        return true;
      }
    }));
  }

  private YodaWebActivity open(String url) {
    YodaWebModuleBridge bridge = new YodaWebModuleModuleBridgeImpl();
    return Robolectric.buildActivity(YodaWebActivity.class, bridge.buildIntent(url)).setup().get();
  }

  private String pageUrl() {
    return "http://" + backend.server.getHost() + "/web/creator?webview=yoda";
  }

  /** Calls the function as the page does, through the JavaScript interface the web view installs. */
  private static void call(YodaWebActivity activity, String namespace, String command, String params) throws Exception {
    Object bridge = shadowOf(activity.getWebView()).getJavascriptInterface("yodaBridge");
    Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class, String.class);
    invoke.setAccessible(true);
    invoke.invoke(bridge, namespace, command, params, "cb-" + command);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aTemplateOfThePageOpensInTheMvEditor() throws Exception {
    YodaWebActivity activity = open(pageUrl());
    assertEquals(pageUrl(), shadowOf(activity.getWebView()).getLastLoadedUrl());

    call(activity, "mv", "goToMakeTemplate", "{\"templateId\":\"301\"}");
    assertEquals("yodaCallback(\"cb-goToMakeTemplate\",{\"result\":1})",
        shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
    waitFor(() -> !mvEdits.isEmpty());
    assertEquals(Collections.singletonList("301 Birthday mv video"), mvEdits);
  }

  @Test
  public void thePageGoesBackClosesAndOpensNewPages() throws Exception {
    YodaWebActivity activity = open(pageUrl());
    shadowOf(activity.getWebView()).setCanGoBack(true);
    call(activity, "view", "popBack", "{}");
    assertEquals(1, shadowOf(activity.getWebView()).getGoBackInvocations());
    assertFalse(activity.isFinishing());
    shadowOf(activity.getWebView()).setCanGoBack(false);
    call(activity, "view", "popBack", "{}");
    assertTrue(activity.isFinishing());

    activity = open(pageUrl());
    String next = "http://" + backend.server.getHost() + "/web/report?webview=yoda";
    call(activity, "view", "loadUrlOnNewPage", "{\"url\":\"" + next + "\"}");
    YodaWebActivity opened = Robolectric.buildActivity(YodaWebActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    assertEquals(next, shadowOf(opened.getWebView()).getLastLoadedUrl());
    assertFalse(activity.isFinishing());

    call(opened, "view", "exitWebView", "{}");
    assertTrue(opened.isFinishing());
  }
}

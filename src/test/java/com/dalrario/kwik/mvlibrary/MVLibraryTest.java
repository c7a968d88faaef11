package com.dalrario.kwik.mvlibrary;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.mvlibrary.model.MVLibraryItem;
import com.dalrario.kwik.mvpreview.MVPreviewActivity;
import com.dalrario.kwik.mvpreview.MVPreviewModuleBridgeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The MV library and making an MV from a template, through their bridges, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MVLibraryTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<MVTemplate> used = new ArrayList<>();

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(MVPreviewModuleBridge.class, new MVPreviewModuleBridge() {
      @Override
      public void startMVEditActivity(BaseActivity activity, MVTemplate template,
          PassThroughParams passThroughParams, boolean fromDraft) {
        used.add(template);
      }

      @Override
      public InitModule createInitModule() {
        return null;
      }

      @Override
      public boolean isAvailable() {
        return true;
      }
    });
    replaced.put(bridges);
    Me.getInstance().flush();
  }

  private static List<MVLibraryItem> items(MVLibraryActivity activity) {
    MVLibraryFragment fragment = (MVLibraryFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    return fragment.getItems();
  }

  private static boolean logged(String action) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClickLogBuilder")) {
      if (item.type == Log.INFO && item.msg.contains(action)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void listsThePinnedThenTheOtherTemplatesAndUsesOne() throws Exception {
    MVLibraryIntentParams params = new MVLibraryIntentParams();
    params.passThroughParams = new PassThroughParams();
    params.passThroughParams.editSource = "mv";
    MVLibraryActivity activity = Robolectric.buildActivity(MVLibraryActivity.class,
        ModuleManager.get(MVLibraryModuleBridge.class).buildMVLibraryIntent(params)).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // The others load page by page as the end of the list comes into view.
    waitFor(() -> scroll(list) && items(activity).size() >= 6);
    List<MVLibraryItem> items = items(activity);
    assertEquals("Hot templates", items.get(0).getText());
    assertEquals("401", items.get(1).getTemplate().templateId);
    assertEquals("402", items.get(2).getTemplate().templateId);
    assertEquals("More templates", items.get(3).getText());
    assertEquals("404", items.get(5).getTemplate().templateId);

    waitFor(() -> scroll(list) && items(activity).size() == 7);
    assertEquals("405", items(activity).get(6).getTemplate().templateId);

    View template = list.findViewHolderForAdapterPosition(2).itemView;
    template.findViewById(R.id.mv_template_use).performClick();
    assertEquals("402", used.get(0).templateId);
    assertTrue(logged("CLICK_USE"));

    template.findViewById(R.id.mv_template_cover).performClick();
    assertTrue(logged("CLICK_PLAY"));
    Intent preview = shadowOf(activity).getNextStartedActivity();
    assertEquals(MVPreviewActivity.class.getName(), preview.getComponent().getClassName());
    MVPreviewActivity page = Robolectric.buildActivity(MVPreviewActivity.class, preview).setup().get();
    page.findViewById(R.id.mv_template_use).performClick();
    assertEquals(2, used.size());
    assertEquals("402", used.get(1).templateId);
  }

  @Test
  public void aTemplateIsFetchedThenItsMediaPickedThenTheEditorOpens() throws Exception {
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(MVPreviewModuleBridge.class, new MVPreviewModuleBridgeImpl());
    bridges.put(MediaPickModuleBridge.class, TestBridges.intentsOf(MediaPickModuleBridge.class));
    List<MVEditIntentParams> edits = new ArrayList<>();
    MVEditModuleBridge intents = TestBridges.intentsOf(MVEditModuleBridge.class);
    bridges.put(MVEditModuleBridge.class, java.lang.reflect.Proxy.newProxyInstance(
        MVEditModuleBridge.class.getClassLoader(), new Class<?>[] {MVEditModuleBridge.class},
        (proxy, method, args) -> {
          if (method.getName().equals("buildMVEditIntent")) {
            edits.add((MVEditIntentParams) args[0]);
          }
          return method.invoke(intents, args);
        }));
    replaced.put(bridges);
    // The template page of the route kwik://mv?id=401, with the template loaded by its id.
    Intent route = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("kwik://mv?id=401"))
        .setClass(org.robolectric.RuntimeEnvironment.getApplication(), MVPreviewActivity.class);
    MVPreviewActivity page = Robolectric.buildActivity(MVPreviewActivity.class, route).setup().get();
    waitFor(() -> page.findViewById(R.id.mv_template_use).hasOnClickListeners());
    page.findViewById(R.id.mv_template_use).performClick();

    waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
    Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
    assertEquals("buildMediaPickIntent", pick.getAction());
    assertTrue(MvTemplateFiles.configFile(templateOf("401")).isFile());
    assertTrue(MvTemplateFiles.templateVideoFile(templateOf("401")).isFile());

    ArrayList<PickedMedia> picked = new ArrayList<>();
    picked.add(new PickedMedia("/sdcard/a.jpg", false, 0, 0));
    shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
        new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, picked));
    Intent edit = shadowOf(page).getNextStartedActivity();
    assertEquals("buildMVEditIntent", edit.getAction());
    assertEquals("401", edits.get(0).template.templateId);
    assertEquals("/sdcard/a.jpg", edits.get(0).pickedMedia.get(0).path);
    assertEquals("mv", edits.get(0).passThroughParams.editSource);
  }

  private static boolean scroll(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 4000);
    list.scrollBy(0, 10);
    return true;
  }

  private static MVTemplate templateOf(String id) {
    return JsonHelper.GSON.fromJson("{\"templateId\": \"" + id + "\"}", MVTemplate.class);
  }
}

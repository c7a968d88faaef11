package com.dalrario.kwik.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.http.url.WebUrls;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.webview.jsbridge.WebViewJsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The JS bridge of the web pages, called as a page calls it: through the object the web activity
 * installs, with JSON in and the reply read from the callback the page names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewJsBridgeTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<String> loginCalls = new ArrayList<>();
  private WebViewActivity activity;
  private WebViewJsBridge bridge;

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(MediaPickModuleBridge.class, TestBridges.intentsOf(MediaPickModuleBridge.class));
    bridges.put(SelectCountryBridge.class, TestBridges.intentsOf(SelectCountryBridge.class));
    bridges.put(SettingsModuleBridge.class, TestBridges.intentsOf(SettingsModuleBridge.class));
    bridges.put(LoginModuleBridge.class, new LoginModuleBridge() {
      @Override
      public void loginWithFacebook(Runnable onLoggedIn) {
      }

      @Override
      public void login(Context context, int type, String message, ActivityCallback callback) {
        loginCalls.add("login " + type);
      }

      @Override
      public void logout() {
        loginCalls.add("logout");
      }

      @Override
      public boolean isAvailable() {
        return true;
      }
    });
    replaced.put(bridges);
    openPage();
  }

  private void openPage() {
    activity = WebPageTest.open(new WebViewIntentParams(WebUrls.CREATOR_URL));
    bridge = (WebViewJsBridge) shadowOf(activity.getWebView()).getJavascriptInterface("Kwik");
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String reply() {
    return shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
  }

  private void waitForReply(String expected) throws InterruptedException {
    com.dalrario.kwik.TestWaits.waitFor(() -> expected.equals(reply()));
  }

  /** Answers the activity the page's call started with the result. */
  private Intent answer(int resultCode, Intent data) {
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(started.intent, resultCode, data);
    idle();
    return started.intent;
  }

  private static File image(String name, int width, int height) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (OutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  private static Intent picked(File file) {
    PickedMedia media = new PickedMedia(file.getPath(), false, 0, 0);
    media.croppedPath = file.getPath();
    return new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, new ArrayList<>(Arrays.asList(media)));
  }

  @Test
  public void thePageSetsItsTitleBarAndBackButtonUntilTheNextPageStarts() {
    bridge.setPageTitle("{\"title\":\"Invite friends\"}");
    bridge.setTopLeftBtn("{\"text\":\"Done\",\"onClick\":\"onDone\"}");
    bridge.setTopRightBtn("{\"show\":true,\"icon\":\"close\",\"onClick\":\"onClose\"}");
    bridge.setNavigationBarStyle("{\"backgroundColor\":\"#ff0000\",\"textColor\":\"#ffffff\",\"styleType\":1,\"bottomBorder\":0}");
    bridge.setPhysicalBackButton("{\"onClick\":\"onBack\"}");

    shadowOf(activity.getWebView()).getWebChromeClient().onReceivedTitle(activity.getWebView(), "Creators");
    assertEquals("Invite friends", activity.getTitleView().getText().toString());
    assertEquals(Color.WHITE, activity.getTitleView().getCurrentTextColor());
    assertEquals(Color.RED, ((ColorDrawable) activity.getTitleBar().getBackground()).getColor());
    assertEquals(View.GONE, activity.findViewById(R.id.title_divider).getVisibility());
    assertEquals(View.INVISIBLE, activity.getLeftIconView().getVisibility());
    activity.getLeftTextView().performClick();
    assertEquals("onDone()", reply());
    assertEquals(View.VISIBLE, activity.getRightIconView().getVisibility());
    activity.getRightIconView().performClick();
    assertEquals("onClose()", reply());
    activity.onBackPressed();
    assertEquals("onBack()", reply());
    assertFalse(activity.isFinishing());

    shadowOf(activity.getWebView()).getWebViewClient().onPageStarted(activity.getWebView(), "http://x/next", null);
    assertEquals(View.VISIBLE, activity.getLeftIconView().getVisibility());
    assertEquals(View.INVISIBLE, activity.getLeftTextView().getVisibility());
    assertEquals(View.INVISIBLE, activity.getRightIconView().getVisibility());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void toastsAndDialogsShowAndTheDialogButtonsCallThePageOrLoadAPage() {
    bridge.showToast("{\"type\":\"error\",\"text\":\"Not allowed\"}");
    idle();
    assertEquals("Not allowed", ShadowToast.getTextOfLatestToast());

    String dialog = "{\"title\":\"Leave?\",\"content\":\"Your answers are lost.\","
        + "\"positiveButton\":{\"text\":\"Leave\",\"colorType\":\"negative\",\"actions\":[{\"actionType\":\"JS_CALLBACK\",\"url\":\"onLeave\"}]},"
        + "\"negativeButton\":{\"text\":\"Read the guide\",\"actions\":[{\"actionType\":\"WEB\",\"url\":\"" + WebUrls.CHANGE_COVER_GUIDE + "\"}]}}";
    bridge.showDialog(dialog);
    idle();
    AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Your answers are lost.", shadowOf(shown).getMessage().toString());
    shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("onLeave()", reply());

    bridge.showDialog(dialog);
    idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals("http://" + backend.server.getHost() + "/web/cover-guide",
        shadowOf(activity.getWebView()).getLastLoadedUrl());
  }

  @Test
  public void thePageNavigatesBackOutToNewPagesAndToTheSmsApp() {
    bridge.popBack();
    assertTrue(activity.isFinishing());
    openPage();
    bridge.exitWebView();
    assertTrue(activity.isFinishing());

    openPage();
    bridge.loadUrlOnNewPage("{\"url\":\"" + WebUrls.REPORT + "\",\"leftTopBtnType\":\"close\"}");
    WebViewActivity next = Robolectric.buildActivity(WebViewActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    assertEquals("http://" + backend.server.getHost() + "/web/report",
        shadowOf(next.getWebView()).getLastLoadedUrl());
    next.getLeftIconView().performClick();
    assertTrue(next.isFinishing());

    bridge.sendSMS("{\"mobile\":\"5511987654321\",\"content\":\"Join me\"}");
    idle();
    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    assertEquals("smsto:5511987654321", sms.getDataString());
    assertEquals("Join me", sms.getStringExtra("sms_body"));
  }

  @Test
  public void theCountryPickerBindingAPhoneAndLogoutAnswerThePage() {
    bridge.selectCountryPhoneCode("{\"callback\":\"onCode\"}");
    idle();
    assertEquals("buildSelectCountryIntent", answer(Activity.RESULT_OK, new Intent().putExtra("COUNTRY_CODE", "+55")).getAction());
    assertEquals("onCode({\"result\":1,\"phoneCode\":\"55\"})", reply());

    bridge.bindPhone("{\"callback\":\"onBound\"}");
    idle();
    assertEquals("buildBindPhoneIntent", answer(Activity.RESULT_CANCELED, null).getAction());
    assertEquals("onBound({\"result\":0,\"error_msg\":\"Cancelled\"})", reply());

    bridge.logout("{\"callback\":\"onLogout\"}");
    idle();
    assertEquals(Arrays.asList("logout", "login 3"), loginCalls);
    assertEquals("onLogout({\"result\":1})", reply());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void thePageReadsTheDeviceAppsAndClipboardAndSharesAndSubmits() throws Exception {
    bridge.getDeviceInfo("{\"callback\":\"onInfo\"}");
    idle();
    assertTrue(reply(), reply().startsWith("onInfo({\"result\":1,\"data\":{\"model\":\"" + Build.MODEL + "\""));
    assertTrue(reply(), reply().contains("\"networkType\":\"mobile\""));

    PackageInfo whatsapp = new PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    bridge.hasInstalledApp("{\"identifier\":\"com.whatsapp\",\"callback\":\"onApp\"}");
    idle();
    assertEquals("onApp({\"result\":1})", reply());
    bridge.hasInstalledApp("{\"identifier\":\"com.instagram.android\",\"callback\":\"onApp\"}");
    idle();
    assertEquals("onApp({\"result\":432})", reply());

    bridge.copyToClipboard("{\"callback\":\"onCopy\",\"paramObject\":{\"desc\":\"KWIK-2024\"}}");
    idle();
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("KWIK-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

    String share = "{\"callback\":\"onShare\",\"paramObject\":{\"platform\":\"%s\",\"desc\":\"Look\",\"siteUrl\":\"http://k.wik/p\"}}";
    bridge.directShare(String.format(share, "whatsapp"));
    idle();
    Intent shared = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.whatsapp", shared.getPackage());
    assertEquals("Look http://k.wik/p", shared.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("onShare({\"result\":1,\"error_msg\":\"\"})", reply());
    bridge.directShare(String.format(share, "instagram"));
    idle();
    assertEquals("onShare({\"result\":432,\"error_msg\":\"instagram is not installed\"})", reply());
    bridge.systemShare(String.format(share, ""));
    idle();
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

    bridge.submitData("{\"type\":\"captcha\",\"data\":{\"token\":\"c4ptch4\"}}");
    idle();
    assertEquals("c4ptch4", shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aPublishedImageComesDownFromTheServerAndGoesToTheAppAsAnImageShare() throws Exception {
    bridge.publishImage("{\"imgUrl\":\"http://" + backend.server.getHost() + "/img/poster.png\"}");
    idle();
    com.dalrario.kwik.TestWaits.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(), share.getPackage());
    File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    assertEquals("poster.png", image.getName());
    assertTrue(image.length() > 0);
  }

  @Test
  public void theContactsAndPickedMediaGoToTheServer() throws Exception {
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    bridge.uploadContacts("{\"callback\":\"onContacts\"}");
    waitForReply("onContacts({\"result\":1})");
    assertEquals(Arrays.asList("[{\"name\":\"Ana\",\"mobile\":\"+5511987654321\"}]"), backend.server.getContactUploads());

    File photo = image("photo.png", 800, 600);
    bridge.selectImage("{\"sourceType\":[\"album\"],\"maxWidth\":400,\"maxHeight\":400,\"callback\":\"onImage\"}");
    idle();
    assertEquals("buildMediaPickIntent", answer(Activity.RESULT_OK, picked(photo)).getAction());
    com.dalrario.kwik.TestWaits.waitFor(() -> reply().startsWith("onImage("));
    assertTrue(reply(), reply().contains("\"width\":400,\"height\":300"));
    String path = reply().replaceAll(".*\"filePath\":\"([^\"]+)\".*", "$1");
    String base64 = reply().replaceAll(".*\"base64\":\"([^\"]+)\".*", "$1");
    assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Base64.decode(base64, Base64.DEFAULT));

    bridge.selectAndUploadMedia("{\"sourceType\":[\"album\"],\"uploadToken\":\"t-1\",\"maxFileSize\":1048576,\"callback\":\"onUpload\"}");
    idle();
    answer(Activity.RESULT_OK, picked(photo));
    waitForReply("onUpload({\"result\":1})");
    byte[] uploaded = backend.server.getUpload("t-1");
    assertNotNull(uploaded);
    assertEquals((byte) 0xFF, uploaded[0]);
    assertEquals((byte) 0xD8, uploaded[1]);
  }

  @Test
  public void aPickedFileOverThePagesLimitIsNotUploaded() throws Exception {
    File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    Files.write(video.toPath(), new byte[2 * 1024 * 1024]);
    bridge.selectAndUploadMedia("{\"sourceType\":[\"album\"],\"uploadToken\":\"t-2\",\"maxFileSize\":1048576,\"callback\":\"onUpload\"}");
    idle();
    answer(Activity.RESULT_OK, picked(video));
    assertEquals("onUpload({\"result\":412,\"error_msg\":\"The file must be under 1 MB\"})", reply());
    assertEquals(null, backend.server.getUpload("t-2"));
  }

  /** The phone's contacts: one. */
  public static class Contacts extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[] {"Ana", "+5511987654321"});
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}

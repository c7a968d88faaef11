package com.dalrario.kwik.push;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.d.prefs.PushPreferenceHelper;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.holder.EmptyState;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;
import com.dalrario.kwik.push.core.PushInitModule;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.judger.RecentIdJudger;
import com.dalrario.kwik.push.core.process.register.PushRegisterBroadcaster;
import com.dalrario.kwik.push.firebase.KwaiFirebaseMessagingService;
import com.dalrario.kwik.push.oppo.OppoPushInitModule;
import com.dalrario.kwik.push.xiaomi.XiaomiPushInitModule;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pushes as the push SDKs hand them in (their stand-ins in stubs/), and the tokens they register,
 * against the backend stand-in. A push's target is a photo link, kwik://work/<photoId>.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private static final String RECEIVE = "go/push/stat/receive";

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final Application app = RuntimeEnvironment.getApplication();
  private NotificationManager notifications;

  /** The pending push the start fetched and showed. */
  private Notification startPush;

  @Before
  public void setUp() throws Exception {
    Me.getInstance().flush();
    notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The start fetched the pending pushes and binds the Firebase token: done before the test's own.
    // The ids of the pushes shown are kept once a process: the start's push is new to each test,
    // and, the push time being set back, not within the push interval.
    ReflectionHelpers.setStaticField(RecentIdJudger.class, "sRecentPushUniqueIds", new ArrayList<String>());
    PushPreferenceHelper.setLastPushTime(0);
    PushPreferenceHelper.setLastPushRegisterTime(new HashMap<>());
    shadowOf(Looper.getMainLooper()).idle();
    waitFor(() -> shown("api-101") != null && backend.server.getPushToken("firebase") != null);
    // The app saves a bound token and its time once the server's answer is back, into the push
    // preferences that a test sets for itself: the start's save comes first.
    waitFor(() -> PushPreferenceHelper.getLastPushRegisterTime().containsKey("firebase"));
    startPush = shown("api-101");
    notifications.cancelAll();
    // The push preferences outlive a test: no push shown in the last hour, none pinned today.
    PushPreferenceHelper.setLastPushTime(0);
    PushPreferenceHelper.setLastTopPushMessageTime(0);
    PushPreferenceHelper.setShowWelcomePush(false);
    // An earlier test's screen stays the app's current activity until it is destroyed: one made
    // and destroyed here leaves none, so that a push opens its target from the app.
    Robolectric.buildActivity(BaseActivity.class).create().destroy();
  }

  /** A push as Firebase delivers it: its data fields as the message intent's extras. */
  private void fcm(String id, String... fields) {
    Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGE)
        .putExtra("id", id).putExtra("title", "Title " + id).putExtra("body", "Body " + id)
        .putExtra("uri", "kwik://work/5003").putExtra("server_key", "{\"provider\":\"firebase\"}")
        .putExtra("from", "sender");
    for (int i = 0; i < fields.length; i += 2) {
      message.putExtra(fields[i], fields[i + 1]);
    }
    Robolectric.buildService(KwaiFirebaseMessagingService.class, message).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Notification shown(String id) {
    return shadowOf(notifications).getNotification(id.hashCode());
  }

  /** The receipt statuses the server was sent for the push id (sorted: they are sent apart). */
  private List<String> receipts(String id) {
    List<String> statuses = new ArrayList<>();
    for (Map<String, String> request : backend.server.getPushRequests(RECEIVE)) {
      if (id.equals(request.get("message_id"))) {
        statuses.add(request.get("process_status"));
      }
    }
    statuses.sort(null);
    return statuses;
  }

  private void waitForReceipts(String id, String... statuses) throws InterruptedException {
    List<String> expected = new ArrayList<>(List.of(statuses));
    expected.sort(null);
    waitFor(() -> receipts(id).equals(expected));
  }

  private Intent nextStarted() {
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void aFirebasePushIsShownInItsStyleAndItsTapOpensTheTarget() throws Exception {
    String image = "http://" + backend.server.getHost() + "/img/push.png";
    fcm("fcm-1", "style", "3", "image", image, "small_picture", image);

    waitFor(() -> shown("fcm-1") != null);
    Notification notification = shown("fcm-1");
    assertEquals("Title fcm-1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertNotNull(notification.bigContentView);
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(PhotoDetailActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("kwik://work/5003", tap.getDataString());
    assertEquals("fcm-1", tap.getStringExtra("message_id"));
    assertEquals("firebase", tap.getStringExtra("provider"));
    waitForReceipts("fcm-1", "notified");
  }

  @Test
  public void aTapOnAPushInTheTrayOpensItsTargetAndCountsTheClick() throws Exception {
    new PushInitModule().onApplicationCreate(app);
    // The launcher's intent when the system tray showed the push: its fields as extras.
    Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .putExtra("id", "tap-1").putExtra("uri", "kwik://work/5003")
        .putExtra("server_key", "{\"provider\":\"firebase\",\"push_id\":\"7\"}");
    ModuleManager.get(PushModuleBridge.class).processBackgroundPush(tap);

    Intent started = nextStarted();
    assertEquals("kwik://work/5003", started.getDataString());
    PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();
    waitFor(() -> detail.findViewById(R.id.detail_caption) != null
        && "Rain dance".equals(((TextView) detail.findViewById(R.id.detail_caption)).getText().toString()));
    waitFor(() -> backend.server.getPushRequests("go/push/stat/click").size() == 1);
    Map<String, String> click = backend.server.getPushRequests("go/push/stat/click").get(0);
    assertEquals("firebase", click.get("provider"));
    assertEquals("tap-1", click.get("message_id"));
    assertEquals("{\"provider\":\"firebase\",\"push_id\":\"7\"}", click.get("server_key"));
    assertTrue(ShadowLog.getLogsForTag("ClickLogBuilder").stream().anyMatch(log -> log.msg.contains("push_click")));
    waitForReceipts("tap-1", "notified");

    // A server key that names no provider opens nothing.
    Intent unknown = new Intent(Intent.ACTION_MAIN).putExtra("id", "tap-2").putExtra("server_key", "{}");
    ModuleManager.get(PushModuleBridge.class).processBackgroundPush(unknown);
    assertNull(nextStarted());
  }

  @Test
  public void xiaomiPassThroughPushesAreShownAndClickedOnesOpenTheirTarget() throws Exception {
    MiPushMessage passThrough = new MiPushMessage();
    passThrough.setContent("{\"id\":\"mi-1\",\"title\":\"Hello\",\"body\":\"From MiPush\"}");
    app.sendBroadcast(PushMessageReceiver.deliver(app, passThrough, PushMessageReceiver.KIND_PASS_THROUGH));
    waitFor(() -> shown("mi-1") != null);
    assertEquals("From MiPush", shown("mi-1").extras.getCharSequence(Notification.EXTRA_TEXT).toString());

    // MiPush showed this one itself: its payload marks the tap.
    MiPushMessage clicked = new MiPushMessage();
    clicked.setContent("{\"id\":\"mi-2\",\"uri\":\"kwik://work/5003\",\"click_payload\":true}");
    app.sendBroadcast(PushMessageReceiver.deliver(app, clicked, PushMessageReceiver.KIND_CLICKED));
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = nextStarted();
    assertEquals("kwik://work/5003", started.getDataString());
    assertEquals("xiaomi", started.getStringExtra("provider"));
    waitForReceipts("mi-2", "notified");
  }

  @Test
  public void pendingPushesAreFetchedAtTheStartAndShown() throws Exception {
    assertEquals("Rain dance is trending", startPush.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    waitFor(() -> backend.server.getPushRequests(RECEIVE).size() == 1);
    assertEquals("api", backend.server.getPushRequests(RECEIVE).get(0).get("provider"));
  }

  @Test
  public void aPinnedPushHasItsOwnClickCancelAndAutoCancel() throws Exception {
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    long now = System.currentTimeMillis();
    fcm("top-1", "heads_up", "-5");
    waitFor(() -> shown("top-1") != null);
    ShadowAlarmManager.ScheduledAlarm autoCancel = shadowOf(alarms).getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC, autoCancel.getType());
    assertTrue(Math.abs(autoCancel.getTriggerAtMs() - now - TimeUnit.HOURS.toMillis(12)) < 60000);
    assertEquals("kwik.intent.action.TOP_NOTIFICATION_AUTO_CANCEL",
        shadowOf(autoCancel.operation).getSavedIntent().getAction());
    autoCancel.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shown("top-1"));

    fcm("top-2", "heads_up", "-5");
    waitFor(() -> shown("top-2") != null);
    shown("top-2").contentIntent.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("top-2", nextStarted().getStringExtra("message_id"));
    assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
  }

  @Test
  public void atMostTwoPushesADayArePinned() throws Exception {
    fcm("day-1", "heads_up", "-5");
    fcm("day-2", "heads_up", "-5");
    fcm("day-3", "heads_up", "-5");

    waitFor(() -> shown("day-1") != null && shown("day-2") != null && shown("day-3") != null);
    assertTrue(shadowOf(shown("day-2").contentIntent).isBroadcastIntent());
    assertTrue(shadowOf(shown("day-3").contentIntent).isActivityIntent());
    waitForReceipts("day-3", "put_on_top_freq_control", "notified");
  }

  @Test
  public void pushesForTheUnlockWaitThereThreeAtMostAndShowOneAUnlock() throws Exception {
    PushInitModule module = new PushInitModule();
    module.onActivityCreated(Robolectric.buildActivity(Activity.class).get());
    for (String id : new String[] {"q-1", "q-2", "q-3", "q-4"}) {
      fcm(id, "show_type", "1");
    }
    waitForReceipts("q-1", "wait_unlock", "discard");
    List<String> queued = new ArrayList<>();
    for (PushMessageData data : PushPreferenceHelper.getUnlockPushMessages()) {
      queued.add(data.messageId);
    }
    assertEquals(List.of("q-2", "q-3", "q-4"), queued);

    app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    shadowOf(Looper.getMainLooper()).idle();
    waitFor(() -> shown("q-2") != null);
    // The next unlock within the push interval leaves the rest waiting.
    app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, PushPreferenceHelper.getUnlockPushMessages().size());
    module.onAllActivityDestroyed();
  }

  @Test
  public void aRepeatedPushAndOneWithinThePushIntervalAreNotShown() throws Exception {
    fcm("rep-1");
    fcm("rep-1", "skip_frequency_control", "true");
    fcm("rep-2");
    waitForReceipts("rep-1", "notified", "duplicated");
    waitForReceipts("rep-2", "freqcontrol");
    waitFor(() -> shown("rep-1") != null);
    assertEquals(1, shadowOf(notifications).size());
  }

  @Test
  public void theWelcomePushIsShownOnceToALoggedOutUserAsADialog() throws Exception {
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
        new HomeModuleBridgeImpl().buildHomeIntent(app)).setup();
    PushInitModule module = new PushInitModule();
    module.onActivityCreated(home.get());
    String image = "http://" + backend.server.getHost() + "/img/welcome.png";
    fcm("welcome-1", "show_type", "2", "image", image);
    waitFor(() -> new File(AppStorage.getCacheDir(), "welcome_welcome-1").exists());

    // An empty list shows it.
    EventBus.getDefault().post(new EmptyState());
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Body welcome-1", shadowOf(dialog).getMessage().toString());
    // The dialog is still there once the screen turns.
    home.recreate();
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Body welcome-1", shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("welcome-1", nextStarted().getStringExtra("message_id"));

    fcm("welcome-2", "show_type", "2");
    waitForReceipts("welcome-2", "wait_show", "discard");
    module.onAllActivityDestroyed();
  }

  @Test
  public void firebaseTokensAreBoundAtTheStartAndWhenTheyChange() throws Exception {
    String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    waitFor(() -> token.equals(backend.server.getPushToken("firebase")));
    Map<String, String> bind = backend.server.getPushRequests("go/push/bind").get(0);
    assertEquals("firebase", bind.get("provider"));
    assertEquals("", bind.get("startup_source"));

    Robolectric.buildService(KwaiFirebaseMessagingService.class,
        new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-new")).create().startCommand(0, 1);
    waitFor(() -> "fcm-new".equals(backend.server.getPushToken("firebase")));
  }

  @Test
  public void theXiaomiRegisterIdIsBoundOnMiui() throws Exception {
    ShadowBuild.setManufacturer("Xiaomi");
    new XiaomiPushInitModule().onFirstActivityCreated(Robolectric.buildActivity(Activity.class).get());
    shadowOf(Looper.getMainLooper()).idle();
    // The first register result is handled 5 s after it came.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    waitFor(() -> MiPushClient.getRegId(app) != null && MiPushClient.getRegId(app).equals(backend.server.getPushToken("xiaomi")));
  }

  @Test
  public void theOppoRegisterIdIsBoundBeforeAndroid10() throws Exception {
    int sdk = Build.VERSION.SDK_INT;
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
    try {
      new OppoPushInitModule().onFirstActivityCreated(null);
      waitFor(() -> backend.server.getPushToken("oppo") != null);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  private long oppoBinds() {
    return backend.server.getPushRequests("go/push/bind").stream().filter(bind -> "oppo".equals(bind.get("provider"))).count();
  }

  @Test
  public void aRefusedBindIsTriedAgain10SecondsLaterThreeTimesAtMost() throws Exception {
    TestScheduler clock = new TestScheduler();
    // The timers set on the clock, counted once each is queued.
    AtomicInteger timers = new AtomicInteger();
    Scheduler counted = new Scheduler() {
      @Override
      public Worker createWorker() {
        Worker worker = clock.createWorker();
        return new Worker() {
          @Override
          public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Disposable timer = worker.schedule(run, delay, unit);
            timers.incrementAndGet();
            return timer;
          }

          @Override
          public void dispose() {
            worker.dispose();
          }

          @Override
          public boolean isDisposed() {
            return worker.isDisposed();
          }
        };
      }
    };
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> counted);
    try {
      backend.server.refusePushBinds(4);
      PushRegisterBroadcaster.sendRegisterBroadcast("oppo", "oppo-busy", true);
      for (int attempt = 1; attempt <= 4; attempt++) {
        int attempts = attempt;
        waitFor(() -> oppoBinds() == attempts);
        // The refusal reaches the app, which sets the next attempt's timer (none after the last).
        if (attempt < 4) {
          waitFor(() -> timers.get() >= attempts);
        } else {
          Thread.sleep(300);
        }
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        assertEquals(attempt, oppoBinds());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
      }
      Thread.sleep(300);
      assertEquals(4, oppoBinds());
      assertNull(backend.server.getPushToken("oppo"));
    } finally {
      RxJavaPlugins.reset();
    }
  }

  @Test
  public void tokensBoundMoreThan26HoursAgoAreBoundAgainAndThoseFrom24HoursAgoAreNot() throws Exception {
    long now = System.currentTimeMillis();
    Map<String, Long> times = new HashMap<>();
    times.put("firebase", now - TimeUnit.HOURS.toMillis(26) - 1000);
    times.put("xiaomi", now - TimeUnit.HOURS.toMillis(24) + 60000);
    PushPreferenceHelper.setLastPushRegisterTime(times);
    Map<String, String> tokens = new HashMap<>();
    tokens.put("firebase", "fcm-old");
    tokens.put("xiaomi", "mi-old");
    PushPreferenceHelper.setPushRegisterProviderTokens(tokens);

    new PushInitModule().onHomeActivityLoadFinished();
    // The bind asked for, whatever token a later bind of the app's own start leaves bound.
    waitFor(() -> backend.server.getPushRequests("go/push/bind").stream().anyMatch(bind ->
        "firebase".equals(bind.get("provider")) && "fcm-old".equals(bind.get("provider_token"))));
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(backend.server.getPushRequests("go/push/bind").stream().anyMatch(bind -> "xiaomi".equals(bind.get("provider"))));
  }
}

/*
 * Connects the app lifecycle to push handling. At application start the push process only
 * initialises AppContext, while the main process queues a fetch of push messages whose results are
 * each enqueued as notifications. Every process registers activity callbacks that report
 * notification clicks. On activity creation the main process registers a screen-on receiver once,
 * and the module subscribes to EventBus until all activities are destroyed. After the home screen
 * loads, stale registrations are re-sent; after login every channel is registered again; welcome
 * messages go out on foreground and on EmptyState events.
 */
package com.dalrario.kwik.push.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.d.prefs.PushPreferenceHelper;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.holder.EmptyState;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.push.core.api.PushApiHolder;
import com.dalrario.kwik.push.core.base.R;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.model.payload.PushMessageList;
import com.dalrario.kwik.push.core.process.PushProcessor;
import com.dalrario.kwik.push.core.process.ScreenOnReceiver;
import com.dalrario.kwik.push.core.process.register.PushRegisterBroadcaster;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DeviceUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushInitModule extends InitModule {
  /**
   * 86,400,000 ms, the fixed part of the staleness threshold.
   */
  private final static long oneDayMillis = TimeUnit.DAYS.toMillis(1);
  // Stale duration: one day plus a random part of two hours
  private final static long twoHoursMillis = TimeUnit.HOURS.toMillis(2);

  /**
   * Null until the first activity is created in the main process; the null check keeps it from
   * being registered twice.
   */
  private ScreenOnReceiver screenOnReceiver;

  /**
   * An empty or unknown process name counts as not the push process.
   */
  private static boolean isPushProcess() {
    String processName = DeviceUtils.getProcessName();
    return !TextUtils.isEmpty(processName) && processName.endsWith(ResourceUtils.getString(R.string.push_process));
  }

  @Override
  public void onApplicationCreate(Application application) {
    super.onApplicationCreate(application);
    if (isPushProcess()) {
      // In the push process this runs before the AppContext.get() call below, which runs in every
      // process.
      AppContext.init(application);
    } else if (DeviceUtils.isMainProcess()) {
      scheduleFetchMessages();
    }

    AppContext.get().registerActivityLifecycleCallbacks(new PushIntentActivityCallbacks());
  }

  @Override
  public void onActivityCreated(Activity activity) {
    super.onActivityCreated(activity);

    // Both actions go to one receiver, registered once on the application context rather than on
    // the activity.
    if (DeviceUtils.isMainProcess() && screenOnReceiver == null) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_SCREEN_ON);
      intentFilter.addAction(Intent.ACTION_USER_PRESENT);
      screenOnReceiver = new ScreenOnReceiver();
      AppContext.get().registerReceiver(screenOnReceiver, intentFilter);
    }

    // onActivityCreated runs for each activity, and EventBus throws if an already registered
    // subscriber registers again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onAllActivityDestroyed() {
    super.onAllActivityDestroyed();
    // The next onActivityCreated registers the module again.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onForeground() {
    super.onForeground();

    // Foreground entry sends welcome with 0; the EmptyState event sends 1.
    PushProcessor.sendWelcome(0);
  }

  @Override
  public void onHomeActivityLoadFinished() {
    super.onHomeActivityLoadFinished();

    // The preference reads and register broadcasts go through execute rather than running
    // inline in the idle callback.
    execute(() -> reRegisterStaleTokens());
  }

  /**
   * For each channel, compares the time since its last registration with a threshold in [24h,
   * 26h). For example, if Math.random() returns 0.5, the threshold is 86,400,000 + 3,600,000 =
   * 90,000,000 ms, so a channel registered 25h 1m ago is re-registered. A new random value is
   * drawn for each entry.
   */
  private static void reRegisterStaleTokens() {
    // Check push register states for every channel.
    for (Map.Entry<String, Long> entry : PushPreferenceHelper.getLastPushRegisterTime().entrySet()) {
      long lastRegisterTime = entry.getValue();
      long now = System.currentTimeMillis();
      if (now - lastRegisterTime > oneDayMillis + (long) (twoHoursMillis * Math.random())) {
        // 24H + [0H, 2H) passed. Treat current register as stale. Register again.
        Map<String, String> tokens = PushPreferenceHelper.getPushRegisterProviderTokens();
        PushRegisterBroadcaster.sendRegisterBroadcast(entry.getKey(), tokens.get(entry.getKey()), true);
      }
    }
  }

  @Override
  public void onLoginFinished() {
    super.onLoginFinished();

    // After login every channel is registered, not only the stale ones.
    PushRegisterBroadcaster.sendRegisterAllBroadcast();
  }

  /**
   * ThreadMode.MAIN delivers this event on the main thread whatever thread posted it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EmptyState emptyState) {
    PushProcessor.sendWelcome(1);
  }

  private void scheduleFetchMessages() {
    // Deferred through postTask rather than run inside onApplicationCreate.
    postTask(() -> fetchAndDispatchMessages());
  }

  private static void fetchAndDispatchMessages() {
    // Failures are only printed; no retry is scheduled.
    PushApiHolder.getApi().fetchConfig().subscribe(pushMessageData -> dispatchMessages(pushMessageData),
        Throwable::printStackTrace);
  }

  private static void dispatchMessages(PushMessageList pushMessageList) {
    // A null response or empty list dispatches nothing.
    if (pushMessageList == null || CollectionUtils.isEmpty(pushMessageList.pushMessages)) {
      return;
    }
    for (PushMessageData data : pushMessageList.pushMessages) {
      // "api" is passed as the provider argument that PushIntentParser fills with the provider
      // read from the server key.
      PushProcessor.enqueueNotification(data, "api");
    }
  }
}

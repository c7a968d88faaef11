/*
 * Runs app startup and lifecycle work through one ordered list of InitModule objects, held by a
 * lazily created singleton. The constructor fills the list with a full set in the main process or
 * a smaller set elsewhere. It also registers itself on EventBus for login and logout events, and
 * registers two activity lifecycle callback objects that receive this manager. Each public
 * dispatch method and EventBus handler hands one InitModule callback to dispatch. dispatch calls
 * it on every module in list order, times each call for InitTracker, and catches failures so later
 * modules still run.
 */
package com.dalrario.kwik.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.base.Function;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.event.LoginFinishedEvent;
import com.dalrario.kwik.event.LogoutFinishedEvent;
import com.dalrario.kwik.init.callback.InitActivityCallbacks;
import com.dalrario.kwik.init.callback.InitLifecycleCallbacks;
import com.dalrario.kwik.init.tracker.InitTracker;
import com.dalrario.kwik.init.module.ABTestInitModule;
import com.dalrario.kwik.init.module.ActivityThreadInitModule;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.init.module.AppsFlyerInitModule;
import com.dalrario.kwik.init.module.AzerothInitModule;
import com.dalrario.kwik.init.module.BenchmarkInitModule;
import com.dalrario.kwik.init.module.BuglyInitModule;
import com.dalrario.kwik.init.module.CDNInitModule;
import com.dalrario.kwik.init.module.CacheCleanUpInitModule;
import com.dalrario.kwik.init.module.CacheManagerInitModule;
import com.dalrario.kwik.init.module.CacheSizeInitModule;
import com.dalrario.kwik.init.module.CheckAvailableFileSizeModule;
import com.dalrario.kwik.init.module.CollectAppInfosModule;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.DnsResolverInitModule;
import com.dalrario.kwik.init.module.DownloadManagerInitModule;
import com.dalrario.kwik.init.module.FBAppLinkInitModule;
import com.dalrario.kwik.init.module.FileScanInitModule;
import com.dalrario.kwik.init.module.FirebaseInitModule;
import com.dalrario.kwik.init.module.HeartbeatInitModule;
import com.dalrario.kwik.init.module.IjkMediaPlayerInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.KsClipLogInitModule;
import com.dalrario.kwik.init.module.KwaiDirInitModule;
import com.dalrario.kwik.init.module.KwaiOfficialCheckInitModule;
import com.dalrario.kwik.init.module.LeakCanaryInitModule;
import com.dalrario.kwik.init.module.LeaveApplicationLogInitModule;
import com.dalrario.kwik.init.module.LogInitModule;
import com.dalrario.kwik.init.module.MapPluginInitModule;
import com.dalrario.kwik.init.module.ModuleManagerInitModule;
import com.dalrario.kwik.init.module.NetworkTypeMonitorInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.init.module.RefreshCountryIsoModule;
import com.dalrario.kwik.init.module.RomInitModule;
import com.dalrario.kwik.init.module.SchedulerPoolFactoryHelperInitManager;
import com.dalrario.kwik.init.module.ScreenSizeInitModule;
import com.dalrario.kwik.init.module.SntpInitModule;
import com.dalrario.kwik.init.module.StartupConfigInitModule;
import com.dalrario.kwik.init.module.StartupDialogInitModule;
import com.dalrario.kwik.init.module.SyncMeInitModule;
import com.dalrario.kwik.init.module.SystemInfoCollectorInitModule;
import com.dalrario.kwik.init.module.TelephonyManagerInitModule;
import com.dalrario.kwik.init.module.TrackActiveUserInitModule;
import com.dalrario.kwik.init.module.TrackLaunchInitModule;
import com.dalrario.kwik.init.module.UncaughtExceptionInitModule;
import com.dalrario.kwik.init.module.UpdateConfigModule;
import com.dalrario.kwik.init.module.UploadContactsServiceInitModule;
import com.dalrario.kwik.init.module.UserDependentConfigInitModule;
import com.dalrario.kwik.init.module.VerifyKeyInitModule;
import com.dalrario.kwik.init.module.VersionCodeInitModule;
import com.dalrario.kwik.init.module.VideoProxyInitModule;
import com.dalrario.kwik.init.module.WifiRetryUploadInitModule;
import com.dalrario.kwik.init.module.WifiStateInitModule;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.processprotect.ProcessProtectModuleBridge;
import com.dalrario.kwik.module.impl.push.FirebasePushModuleBridge;
import com.dalrario.kwik.module.impl.push.OppoPushModuleBridge;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;
import com.dalrario.kwik.module.impl.push.XiaomiPushModuleBridge;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;
import com.dalrario.kwik.profile.UserProfileRefresher;
import com.dalrario.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class InitManager {
  /**
   * Filled only in the constructor. Its order is the order in which every event reaches the
   * modules, so moving an entry changes which modules have already handled an event when another
   * one does.
   */
  private final List<InitModule> modules = new ArrayList<>();

  /**
   * The holder class creates the instance on first call, with thread safety from class
   * initialization. The constructor uses AppContext.get(), so the first call must come
   * after the application has been set there.
   */
  public static InitManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Runs once, on the first getInstance call. The list is complete before the EventBus and
   * lifecycle registrations, so no dispatch can see a partial list.
   */
  private InitManager() {
    // Secondary processes get the light list, which leaves out most of the main-process modules.
    if (DeviceUtils.isMainProcess()) {
      initFullModules();
    } else {
      initLightModules();
    }

    // EventBus throws when one subscriber registers twice, so the check keeps construction from
    // failing on a repeat registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Both callback objects get this manager and are registered through AppContext, which must
    // already hold the application at this point.
    AppContext.get().registerActivityLifecycleCallbacks(new InitActivityCallbacks(this));
    AppContext.get().registerActivityLifecycleCallbacks(new InitLifecycleCallbacks(this));
  }

  /**
   * Fixed modules come first in a set order. Bridge modules follow, each added only when
   * ModuleManager reports its bridge available, so the list length depends on which bridges are
   * available.
   */
  private void initFullModules() {
    // ActivityThreadInitModule and PreferenceInitModule head both lists, so they handle every
    // event before any other module.
    modules.add(new ActivityThreadInitModule());
    modules.add(new PreferenceInitModule());
    modules.add(new TrackLaunchInitModule());
    modules.add(new TrackActiveUserInitModule());
    modules.add(new SchedulerPoolFactoryHelperInitManager());
    modules.add(new AzerothInitModule());
    modules.add(new LogInitModule());
    modules.add(new IjkMediaPlayerInitModule());
    modules.add(new BenchmarkInitModule());
    modules.add(new ImageManagerInitModule());
    modules.add(new KwaiDirInitModule());
    modules.add(new CacheManagerInitModule());
    modules.add(new KsClipLogInitModule());
    modules.add(new AppsFlyerInitModule());
    modules.add(new FirebaseInitModule());
    modules.add(new BuglyInitModule());
    modules.add(new ModuleManagerInitModule());
    modules.add(new MapPluginInitModule());
    modules.add(new CacheSizeInitModule());
    modules.add(new NetworkTypeMonitorInitModule());
    modules.add(new UpdateConfigModule());
    modules.add(new CacheCleanUpInitModule());
    modules.add(new SyncMeInitModule());
    modules.add(new CheckAvailableFileSizeModule());
    modules.add(new RefreshCountryIsoModule());
    modules.add(new UploadContactsServiceInitModule());
    modules.add(new StartupDialogInitModule());
    modules.add(new ABTestInitModule());
    modules.add(new DnsResolverInitModule());
    modules.add(new SystemInfoCollectorInitModule());
    modules.add(new WifiStateInitModule());
    modules.add(new VerifyKeyInitModule());
    modules.add(new SntpInitModule());
    modules.add(new AdColdStartInitModule());
    modules.add(new UserDependentConfigInitModule());
    modules.add(new CDNInitModule());
    modules.add(new LeaveApplicationLogInitModule());
    modules.add(new ScreenSizeInitModule());
    modules.add(new KwaiOfficialCheckInitModule());
    // UserProfileRefresher is stored as an InitModule, so it receives every dispatched event like
    // the others.
    modules.add(new UserProfileRefresher());
    modules.add(new StartupConfigInitModule());
    modules.add(new WifiRetryUploadInitModule());
    modules.add(new HeartbeatInitModule());
    modules.add(new DesignInitModule());
    modules.add(new CollectAppInfosModule());
    modules.add(new LeakCanaryInitModule());
    modules.add(new DownloadManagerInitModule());
    modules.add(new FBAppLinkInitModule());
    modules.add(new VersionCodeInitModule());
    modules.add(new FileScanInitModule());
    modules.add(new RomInitModule());
    modules.add(new UncaughtExceptionInitModule());
    modules.add(new TelephonyManagerInitModule());
    modules.add(new VideoProxyInitModule());

    // record modules
    if (ModuleManager.get(RecordModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(RecordModuleBridge.class).createRecordInitModule());
    }

    if (ModuleManager.get(EditModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(EditModuleBridge.class).createStickerInitModule());
    }

    // poster
    if (ModuleManager.get(PosterModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(PosterModuleBridge.class).createPosterInitModule());
    }

    // push modules
    if (ModuleManager.get(FirebasePushModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(FirebasePushModuleBridge.class).createFirebasePushInitModule());
    }
    if (ModuleManager.get(OppoPushModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(OppoPushModuleBridge.class).createOppoPushInitModule());
    }
    if (ModuleManager.get(XiaomiPushModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(XiaomiPushModuleBridge.class).createXiaomiPushInitModule());
    }
    if (ModuleManager.get(PushModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(PushModuleBridge.class).createPushInitModule());
    }

    // bind phone prompt
    if (ModuleManager.get(SettingsModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(SettingsModuleBridge.class).createBindPhonePromptModule());
    }

    // home
    if (ModuleManager.get(HomePageModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(HomePageModuleBridge.class).createHomeInitModule());
    }

    // status backup
    if (ModuleManager.get(StatusModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(StatusModuleBridge.class).createStatusBackupInitModule());
    }

    // process protect
    if (ModuleManager.get(ProcessProtectModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(ProcessProtectModuleBridge.class).createInitModule());
    }

    // mv preview init
    if (ModuleManager.get(MVPreviewModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(MVPreviewModuleBridge.class).createInitModule());
    }

    // mv edit init
    if (ModuleManager.get(MVEditModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(MVEditModuleBridge.class).createInitModule());
    }

    // message init
    if (ModuleManager.get(MessageModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(MessageModuleBridge.class).createMessageInitModule());
    }

    // draft init
    if (ModuleManager.get(DraftModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(DraftModuleBridge.class).createInitModule());
    }

    // yoda web init
    if (ModuleManager.get(YodaWebModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(YodaWebModuleBridge.class).createInitModule());
    }

    if (ModuleManager.get(MoveGuideModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(MoveGuideModuleBridge.class).createMoveImageGuideInitModule());
    }
  }

  /**
   * Fourteen fixed modules, all also in the full list and in the same relative order, plus up to
   * four bridge modules. Here record comes after push and MV preview, unlike in the full list.
   */
  private void initLightModules() {
    modules.add(new ActivityThreadInitModule());
    modules.add(new PreferenceInitModule());
    modules.add(new AzerothInitModule());
    modules.add(new LogInitModule());
    modules.add(new KwaiDirInitModule());
    modules.add(new BuglyInitModule());
    modules.add(new ModuleManagerInitModule());
    modules.add(new MapPluginInitModule());
    modules.add(new NetworkTypeMonitorInitModule());
    modules.add(new ABTestInitModule());
    modules.add(new SntpInitModule());
    modules.add(new RomInitModule());
    modules.add(new UncaughtExceptionInitModule());
    modules.add(new TelephonyManagerInitModule());

    // push module
    if (ModuleManager.get(PushModuleBridge.class).isAvailable()) {
      // The light list takes only the generic push bridge, not the Firebase, Oppo or Xiaomi ones.
      modules.add(ModuleManager.get(PushModuleBridge.class).createPushInitModule());
    }

    // mv preview init
    if (ModuleManager.get(MVPreviewModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(MVPreviewModuleBridge.class).createInitModule());
    }

    // record modules
    if (ModuleManager.get(RecordModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(RecordModuleBridge.class).createRecordInitModule());
    }

    // message init
    if (ModuleManager.get(MessageModuleBridge.class).isAvailable()) {
      modules.add(ModuleManager.get(MessageModuleBridge.class).createMessageInitModule());
    }
  }

  /**
   * Each dispatch method wraps one InitModule callback in a Function. The string label, not the
   * method name, is what the debug log and InitTracker.record receive.
   */
  public void dispatchAttachBaseContext(final Context base) {
    dispatch("dispatchOnApplicationAttachBaseContext", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule initModule) {
        initModule.onApplicationAttachBaseContext(base);
        return null;
      }
    });
  }

  public void dispatchApplicationCreate(final Application application) {
    dispatch("dispatchOnApplicationCreate", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule initModule) {
        initModule.onApplicationCreate(application);
        return null;
      }
    });
  }

  public void dispatchActivityCreated(final Activity activity) {
    dispatch("dispatchOnActivityCreated", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule initModule) {
        initModule.onActivityCreated(activity);
        return null;
      }
    });
  }

  public void dispatchFirstActivityCreated(final Activity activity) {
      dispatch("dispatchOnFirstActivityCreated", new Function<InitModule, Void>() {
          @Override public Void apply(InitModule initModule) {
              initModule.onFirstActivityCreated(activity);
              return null;
          }
      });
  }

  public void dispatchActivityDestroyed(final Activity activity) {
    dispatch("dispatchOnActivityDestroyed", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule initModule) {
        initModule.onActivityDestroyed(activity);
        return null;
      }
    });
  }

    public void dispatchAllActivityDestroyed() {
        dispatch("dispatchOnAllActivityDestroyed", new Function<InitModule, Void>() {
            @Override public Void apply(InitModule initModule) {
                initModule.onAllActivityDestroyed();
                return null;
            }
        });
    }

  public void dispatchBackground() {
    dispatch("dispatchOnBackground", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule initModule) {
        initModule.onBackground();
        return null;
      }
    });
  }

  public void dispatchForeground() {
    dispatch("dispatchOnForeground", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule initModule) {
        initModule.onForeground();
        return null;
      }
    });
  }

  /**
   * The label differs from the method name, so the tracker lists this event under
   * onHomeActivityDisplayedOrAfterCreate5s.
   */
  public void dispatchHomeActivityDisplayed() {
    dispatch("onHomeActivityDisplayedOrAfterCreate5s", new Function<InitModule, Void>() {
      @Override public Void apply(InitModule initModule) {
        initModule.onHomeActivityDisplayed();
        return null;
      }
    });
  }

    /**
     * The report runs after every module has handled this event, so it includes this event's
     * timings. It runs again on each call to this method.
     */
    public void dispatchHomeActivityLoadFinished() {
        dispatch("onHomeActivityLoadFinishedOrAfterCreate10s", new Function<InitModule, Void>() {
            @Override public Void apply(InitModule initModule) {
                initModule.onHomeActivityLoadFinished();
                return null;
            }
        });
        InitTracker.report();
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so module login hooks run there
     * even when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        dispatch("onLoginFinished", new Function<InitModule, Void>() {
            @Override public Void apply(InitModule initModule) {
                initModule.onLoginFinished();
                return null;
            }
        });
    }

    /**
     * Logout mirrors login: every module's onLogoutFinished runs on the main thread, in list
     * order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        dispatch("onLogoutFinished", new Function<InitModule, Void>() {
            @Override public Void apply(InitModule initModule) {
                initModule.onLogoutFinished();
                return null;
            }
        });
    }

  /**
   * Modules are called one after another on the calling thread, each once per dispatch, in list
   * order.
   */
  private void dispatch(String event, Function<InitModule, Void> processor) {
    Log.d("InitManager", "dispatch event: " + event);
    // iterate over a copy of the module list
    List<InitModule> listeners = new ArrayList<>(modules);
    for (InitModule listener : listeners) {
      try {
        // Durations are elapsedRealtime differences in milliseconds; a module that throws has no
        // duration recorded.
        long startTime = SystemClock.elapsedRealtime();
        // The processor's return value is always null and is discarded; only the callback's side
        // effect matters.
        processor.apply(listener);
        long duration = SystemClock.elapsedRealtime() - startTime;
        InitTracker.record(event, listener, duration);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        // report the exception
        Bugly.postCaughtException(new Exception("init exception " + DeviceUtils.getProcessName(), throwable));
      }
    }
  }

  /**
   * Loaded on first access from getInstance, so the constructor, with its process check and
   * registrations, runs once per process.
   */
  private static final class InstanceHolder {
    static final InitManager INSTANCE = new InitManager();
  }
}

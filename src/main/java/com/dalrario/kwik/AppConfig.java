package com.dalrario.kwik;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.model.Me;

/**
 * The app's build-time switches. Each is a setting: it starts from the system property named
 * beside it (or its default) and may be changed before the screens that read it are made.
 */
public final class AppConfig {
  /** The India build (its feed card layouts and presenters) instead of the Brazil one. */
  public static boolean isIndia = Boolean.parseBoolean(System.getProperty("kwik.india", "false"));

  /** The home screen's feed tabs come from DefaultFeedTabs (else from ExperimentFeedTabs). */
  public static boolean defaultTabsEnabled =
      Boolean.parseBoolean(System.getProperty("kwik.defaultTabs", "true"));

  /** The category tabs (love, music, sad, comedy ...) are left off the home screen. */
  public static boolean extraTabsDisabled =
      Boolean.parseBoolean(System.getProperty("kwik.extraTabsDisabled", "false"));

  /** Feature switches follow EnabledCheck (else DisabledCheck). */
  public static boolean featureSwitchOn =
      Boolean.parseBoolean(System.getProperty("kwik.featureSwitch", "false"));

  /** Downloads without login, while the server experiment config doesn't say. */
  public static boolean DEFAULT_DOWNLOAD_WITHOUT_LOGIN =
      Boolean.parseBoolean(System.getProperty("kwik.downloadWithoutLogin", "false"));

  /** The five-tab home layout is off whatever the experiment bucket says. */
  public static boolean FIVE_TAB_DISABLED =
      Boolean.parseBoolean(System.getProperty("kwik.fiveTabDisabled", "false"));

  /** The English build (its default sticker tabs) instead of the Spanish one. */
  public static boolean englishBuild =
      Boolean.parseBoolean(System.getProperty("kwik.english", "false"));

  /** OPPO's push channel is used on OPPO devices that have it (before Android 10). */
  public static boolean oppoPushEnabled =
      Boolean.parseBoolean(System.getProperty("kwik.oppoPush", "true"));

  /** A debug build (drafts are versioned apart from the release build's). */
  public static boolean isDebug = Boolean.parseBoolean(System.getProperty("kwik.debug", "false"));

  /** Drafts may be saved without logging in. */
  public static boolean SKIP_LOGIN =
      Boolean.parseBoolean(System.getProperty("kwik.skipLogin", "false"));

  private AppConfig() {
  }

  /** The signed-in user's id. */
  public static String getUserId() {
    return Me.getInstance().getUserId();
  }

  /** The tag the app's requests and logs name it by: its package and version. */
  public static String getClientTag() {
    Context context = AppContext.get();
    try {
      return context.getPackageName() + "/"
          + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return context.getPackageName();
    }
  }

  /** The app's name as the system shows it. */
  public static String getAppName() {
    return AppContext.get().getApplicationInfo().loadLabel(AppContext.get().getPackageManager())
        .toString();
  }

  /** This device's id: the system's ANDROID_ID ("" when the system gives none). */
  public static String getDeviceId() {
    String id = Settings.Secure.getString(AppContext.get().getContentResolver(),
        Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  /** The Android version, e.g. "15". */
  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }
}

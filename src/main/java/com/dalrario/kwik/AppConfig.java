package com.dalrario.kwik;

import android.provider.Settings;

import com.dalrario.kwik.app.AppContext;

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

  /** A debug build (drafts are versioned apart from the release build's). */
  public static boolean isDebug = Boolean.parseBoolean(System.getProperty("kwik.debug", "false"));

  private AppConfig() {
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
}

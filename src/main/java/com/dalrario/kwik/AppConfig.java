package com.dalrario.kwik;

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

  private AppConfig() {
  }
}

package com.dalrario.kwik.log;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.kuaishou.client.log.event.proto.gen.nano.UrlPackage;
import com.kuaishou.client.log.stat.proto.gen.nano.StatPackage;

/**
 * The client log's page and stat side: the page the user is on, and stat entries, which go to
 * EventLogger.
 */
public final class ProfileService {
  private static final ProfileService INSTANCE = new ProfileService();

  public static ProfileService getInstance() {
    return INSTANCE;
  }

  public void logStat(StatPackage stat) {
    EventLogger.getInstance().log(stat);
  }

  /** The page of the activity the user sees: its name and url; empty when there is none. */
  public UrlPackage getCurrentUrlPackage() {
    UrlPackage urlPackage = new UrlPackage();
    BaseActivity activity = AppContext.getCurrentActivity();
    if (activity != null) {
      urlPackage.page = activity.getPageName();
      urlPackage.url = activity.getPageUrl();
    }
    return urlPackage;
  }
}

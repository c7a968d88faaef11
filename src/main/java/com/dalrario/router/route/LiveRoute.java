/*
 * Plain-HTTP "live" route, priority 7, with local hosts from HostLists.live and, when a config is
 * given, server hosts from its idcList.live.
 */
package com.dalrario.router.route;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;

import java.util.List;

public class LiveRoute extends BaseRoute {
  public LiveRoute() {
    super("live", false, 7);
  }

  @Override
  public void fillHosts(
      List<String> list,
      List<String> serverList,
      HostLists hostLists,
      RouterConfig config) {
    list.addAll(hostLists.live);
    if (config != null) {
      serverList.addAll(config.idcList.live);
    }
  }
}

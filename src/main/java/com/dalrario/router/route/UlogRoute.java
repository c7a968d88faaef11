/*
 * Plain-HTTP "ulog" route, priority 3, with local hosts from HostLists.ulog and, when a config is
 * given, server hosts from its idcList.ulog.
 */
package com.dalrario.router.route;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;

import java.util.List;

public class UlogRoute extends BaseRoute {
  public UlogRoute() {
    super("ulog", false, 3);
  }

  @Override
  public void fillHosts(
      List<String> list,
      List<String> serverList,
      HostLists hostLists,
      RouterConfig config) {
    list.addAll(hostLists.ulog);
    if (config != null) {
      serverList.addAll(config.idcList.ulog);
    }
  }
}

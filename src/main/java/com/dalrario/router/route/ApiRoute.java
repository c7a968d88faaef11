/*
 * Plain-HTTP "api" route, priority 1, with local hosts from HostLists.api and, when a config is
 * given, server hosts from its idcList.api.
 */
package com.dalrario.router.route;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;

import java.util.List;

public class ApiRoute extends BaseRoute {
  public ApiRoute() {
    super("api", false, 1);
  }

  @Override
  public void fillHosts(
      List<String> list, List<String> serverList, HostLists hostLists, RouterConfig config) {
    list.addAll(hostLists.api);
    if (config != null) {
      serverList.addAll(config.idcList.api);
    }
  }
}

/*
 * Secure "https" route, priority 4, with local hosts from HostLists.https and, when a config is
 * given, server hosts from its idcList.https.
 */
package com.dalrario.router.route;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;

import java.util.List;

public class HttpsRoute extends BaseRoute {
  public HttpsRoute() {
    super("https", true, 4);
  }

  @Override
  public void fillHosts(
      List<String> list,
      List<String> serverList,
      HostLists hostLists,
      RouterConfig config) {
    list.addAll(hostLists.https);
    if (config != null) {
      serverList.addAll(config.idcList.https);
    }
  }
}

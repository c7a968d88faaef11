/*
 * Secure "pay_check" route, priority 6, with local hosts from HostLists.payCheck and, when a
 * config is given, server hosts from its idcList.payCheck.
 */
package com.dalrario.router.route;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;

import java.util.List;

public class PayCheckRoute extends BaseRoute {
  public PayCheckRoute() {
    super("pay_check", true, 6);
  }

  @Override
  public void fillHosts(
      List<String> list,
      List<String> serverList,
      HostLists hostLists,
      RouterConfig config) {
    list.addAll(hostLists.payCheck);
    if (config != null) {
      serverList.addAll(config.idcList.payCheck);
    }
  }
}

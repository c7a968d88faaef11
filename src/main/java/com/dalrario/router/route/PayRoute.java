/*
 * Secure "pay" route, priority 5, with local hosts from HostLists.pay and, when a config is given,
 * server hosts from its idcList.pay.
 */
package com.dalrario.router.route;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;
import com.dalrario.router.d.SslSocketFactories;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class PayRoute extends BaseRoute {
  public PayRoute() {
    super("pay", true, 5);
  }

  /**
   * Returns the same factory for every host, because the host argument is not used.
   */
  @Override
  public synchronized SSLSocketFactory getSslSocketFactory(String host) {
    return SslSocketFactories.createSocketFactoryOrNull();
  }

  @Override
  public void fillHosts(
      List<String> list,
      List<String> serverList,
      HostLists hostLists,
      RouterConfig config) {
    list.addAll(hostLists.pay);
    if (config != null) {
      serverList.addAll(config.idcList.pay);
    }
  }
}

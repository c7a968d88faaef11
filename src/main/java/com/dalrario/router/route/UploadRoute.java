/*
 * Plain-HTTP "upload" route, priority 2, with local hosts from HostLists.upload and, when a config
 * is given, server hosts from its idcList.upload.
 */
package com.dalrario.router.route;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;

import java.util.List;

public class UploadRoute extends BaseRoute {
  public UploadRoute() {
    super("upload", false, 2);
  }

  @Override
  public void fillHosts(
      List<String> list,
      List<String> serverList,
      HostLists hostLists,
      RouterConfig config) {
    list.addAll(hostLists.upload);
    if (config != null) {
      serverList.addAll(config.idcList.upload);
    }
  }
}

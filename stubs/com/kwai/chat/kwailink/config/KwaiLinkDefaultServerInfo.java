// Stand-in for the link server address of the maker's KwaiLink long-connection SDK
// (com.kwai.chat.kwailink), not served by any registry: the backup IPs, host and ports the link
// uses when it has no other address. The IM stand-in (com.kwai.imsdk.ImManager) connects to the
// first backup IP on the first port.
package com.kwai.chat.kwailink.config;

import java.util.ArrayList;
import java.util.List;

public class KwaiLinkDefaultServerInfo {
  private final List<String> backupIps = new ArrayList<>();
  private String backupHost;
  private int[] ports = new int[0];

  public void addDefaultBackupIp(String ip) {
    backupIps.add(ip);
  }

  public void setDefaultBackupHost(String host) {
    backupHost = host;
  }

  public void setPortArray(int[] ports) {
    this.ports = ports.clone();
  }

  /** The link's address, "http://ip:port" (the host when no IP is set), or null without one. */
  public String getAddress() {
    String server = backupIps.isEmpty() ? backupHost : backupIps.get(0);
    if (server == null || ports.length == 0) {
      return null;
    }
    return "http://" + server + ":" + ports[0];
  }
}

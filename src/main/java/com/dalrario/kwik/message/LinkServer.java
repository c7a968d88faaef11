package com.dalrario.kwik.message;

import android.text.TextUtils;

/**
 * The setting that points the IM link at another server: the system property "kwik.im.link"
 * (host:port) stands in for the link's backup IP, host and ports that MessageInitModule names, so
 * that runs and tests stay on this machine. Unset, the named ones stand.
 */
public final class LinkServer {
  public static final String PROPERTY = "kwik.im.link";

  private LinkServer() {
  }

  /** The setting's host, or the named IP or host. */
  static String host(String named) {
    String server = System.getProperty(PROPERTY);
    return TextUtils.isEmpty(server) ? named : server.substring(0, server.lastIndexOf(':'));
  }

  /** The setting's port alone, or the named ports. */
  static int[] ports(int[] named) {
    String server = System.getProperty(PROPERTY);
    return TextUtils.isEmpty(server) ? named
        : new int[] {Integer.parseInt(server.substring(server.lastIndexOf(':') + 1))};
  }
}

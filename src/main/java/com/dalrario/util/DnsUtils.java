package com.dalrario.util;

import java.net.Inet6Address;
import java.net.InetAddress;

/** What the system resolver gives for a host, for download logs. */
public final class DnsUtils {
  private DnsUtils() {
  }

  /** The host's address, "" when it doesn't resolve. */
  public static String getIp(String host) {
    InetAddress address = resolve(host);
    return address == null ? "" : address.getHostAddress();
  }

  /** "ipv4", "ipv6", or "" when the host doesn't resolve. */
  public static String getIpType(String host) {
    InetAddress address = resolve(host);
    return address == null ? "" : address instanceof Inet6Address ? "ipv6" : "ipv4";
  }

  private static InetAddress resolve(String host) {
    try {
      return host == null || host.isEmpty() ? null : InetAddress.getByName(host);
    } catch (Exception e) {
      return null;
    }
  }
}

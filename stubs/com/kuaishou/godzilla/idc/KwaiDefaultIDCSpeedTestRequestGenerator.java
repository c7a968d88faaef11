// Stand-in for the maker's Godzilla request generator (not served by any registry): the URL a speed
// test requests on each host, scheme://host + path.
package com.kuaishou.godzilla.idc;

public class KwaiDefaultIDCSpeedTestRequestGenerator {
  private final String mPath;

  public KwaiDefaultIDCSpeedTestRequestGenerator(String path) {
    mPath = path;
  }

  public String buildUrl(KwaiIDCHost host) {
    return (host.mIsHttps ? "https://" : "http://") + host.mDomain + mPath;
  }
}

// Stand-in for the address book of the maker's KwaiLink long-connection SDK
// (com.kwai.chat.kwailink), not served by any registry: it holds the default server info that the
// IM stand-in connects to.
package com.kwai.chat.kwailink.config;

public final class KwaiLinkIpInfoManager {
  private static final KwaiLinkIpInfoManager INSTANCE = new KwaiLinkIpInfoManager();
  private volatile KwaiLinkDefaultServerInfo serverInfo;

  private KwaiLinkIpInfoManager() {
  }

  public static KwaiLinkIpInfoManager getInstance() {
    return INSTANCE;
  }

  public void setKwaiLinkDefaultServerInfo(KwaiLinkDefaultServerInfo info) {
    serverInfo = info;
  }

  public KwaiLinkDefaultServerInfo getKwaiLinkDefaultServerInfo() {
    return serverInfo;
  }
}

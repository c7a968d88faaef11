// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.internal.download;

import com.kwai.imsdk.msg.ImMessage;

/**
 * Downloads a resource message's file. "ks://" resources live on the maker's resource servers,
 * which the stand-in can't reach: such a download fails at once.
 */
public final class ResourceDownloader {
  public interface Callback {
    void onError(int errorCode, String errorMsg);
  }

  /** The error code of a resource the stand-in can't fetch. */
  public static final int ERROR_UNREACHABLE = -1;

  private static final ResourceDownloader INSTANCE = new ResourceDownloader();

  private ResourceDownloader() {
  }

  public static ResourceDownloader getInstance() {
    return INSTANCE;
  }

  public void download(ImMessage message, String uri, boolean thumbnail, boolean background,
      Callback callback) {
    callback.onError(ERROR_UNREACHABLE, "no resource server for " + uri);
  }
}

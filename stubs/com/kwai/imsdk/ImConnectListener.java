// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** Hears how the connection made by ImManager.connect goes. */
public interface ImConnectListener {
  /** The link refused the token: hand the callback fresh login info to try again. */
  void onTokenInvalidated(TokenCallback callback);

  /** The connection's state: ImManager.STATE_CONNECTED or STATE_DISCONNECTED. */
  void onStateChange(int status);
}

// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** Takes the login info that replaces a refused token; the SDK then logs in with it. */
public interface TokenCallback {
  void setLoginInfo(LoginInfo info);
}

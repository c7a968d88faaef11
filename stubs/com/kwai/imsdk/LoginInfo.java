// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** A user's credentials for the link: the IM token, the API service token and the user id. */
public class LoginInfo {
  public final String token;
  public final String serviceToken;
  public final String userId;

  public LoginInfo(String token, String serviceToken, String userId) {
    this.token = token;
    this.serviceToken = serviceToken;
    this.userId = userId;
  }
}

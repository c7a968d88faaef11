// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** The answer to one request, on the main thread. */
public interface ResultCallback<T> {
  void onSuccess(T result);

  void onError(int code, String message);
}

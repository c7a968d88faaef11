// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** A value callback under the SDK's short name: a(value) on success, a(code, message) on failure. */
public interface s<T> {
  void a(T value);

  void a(int code, String message);
}

package com.dalrario.networking.page;

/**
 * Hears a page list's loads: when one starts, when its page has been applied, and when it fails.
 * firstPage is true for a load of the first page (a refresh or the first load).
 */
public interface PageListObserver {
  default void onStartLoading(boolean firstPage, boolean fromCache) {
  }

  default void onFinishLoading(boolean firstPage, boolean fromCache) {
  }

  default void onError(boolean firstPage, Throwable throwable) {
  }
}

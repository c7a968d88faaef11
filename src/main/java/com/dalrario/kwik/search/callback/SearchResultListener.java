/*
 * Callbacks marking the start and end of a load, plus a page-loaded notice with count and keyword.
 */
package com.dalrario.kwik.search.callback;

public interface SearchResultListener {
    void onLoadStart();

    void onLoadEnd();

    void onPageLoaded(int count, String keyword);
}

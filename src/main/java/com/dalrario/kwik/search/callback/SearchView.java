/*
 * View contract for setting hint, type and keyword, showing a suggestion and reading a count.
 */
package com.dalrario.kwik.search.callback;

public interface SearchView {
    void setHint(String hint);
    void setType(int type);
    void setKeyword(String keyword);
    void showSuggestion(String keyword);
    int getCount();
}

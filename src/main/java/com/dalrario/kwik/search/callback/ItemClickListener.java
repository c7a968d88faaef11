/*
 * Callback for item clicks, passing a string tag, an int position and a keyword.
 */
package com.dalrario.kwik.search.callback;

public interface ItemClickListener {
    void onItemClicked(String tag, int position, String keyword);
}

/*
 * Single callback for a shown tracking event with action, position, count and keyword.
 */
package com.dalrario.kwik.search.callback;

public interface SearchTrackListener {
    void onTrackShown(String action, String position, int count, String keyword);
}

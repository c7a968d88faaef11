/*
 * Single tracking callback taking action, position, count and keyword values.
 */
package com.dalrario.kwik.search.callback;

public interface SearchTrackCallback {
    void onTrack(String action, String position, int count, String keyword);
}

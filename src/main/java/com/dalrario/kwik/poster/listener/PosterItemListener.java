/*
 * Receives poster selections; by default interceptChange returns false, so the adapter applies the
 * change immediately.
 */
package com.dalrario.kwik.poster.listener;

import com.dalrario.kwik.poster.model.PosterItem;

public interface PosterItemListener {
    void onSelected(PosterItem posterItem);

    default boolean interceptChange(PosterItem posterItem, Runnable callback) {
        return false;
    }
}

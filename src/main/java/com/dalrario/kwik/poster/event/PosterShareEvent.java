/*
 * Event carrying the single PosterItem it refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.PosterItem;

public class PosterShareEvent {
    public final PosterItem poster;

    public PosterShareEvent(PosterItem poster) {
        this.poster = poster;
    }
}

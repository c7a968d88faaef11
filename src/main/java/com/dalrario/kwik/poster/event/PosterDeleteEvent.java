/*
 * Event carrying the single PosterItem it refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.PosterItem;

public class PosterDeleteEvent {
    public final PosterItem poster;

    public PosterDeleteEvent(PosterItem poster) {
        this.poster = poster;
    }
}

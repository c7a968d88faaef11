/*
 * Event carrying the single PosterItem it refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.PosterItem;

public class PosterRemovedEvent {
    public final PosterItem poster;

    public PosterRemovedEvent(PosterItem poster) {
        this.poster = poster;
    }
}

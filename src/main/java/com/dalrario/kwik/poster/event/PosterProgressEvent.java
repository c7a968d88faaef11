/*
 * Event that pairs a poster with a float progress value; no range is enforced here.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.PosterItem;

public class PosterProgressEvent {
    public final PosterItem poster;
    public final float progress;

    public PosterProgressEvent(PosterItem poster, float progress) {
        this.poster = poster;
        this.progress = progress;
    }
}

/*
 * Carries a music tag response to the EventBus subscribers for artist, cover, name and used count.
 */
package com.dalrario.kwik.tag.music.event;

import com.dalrario.kwik.tag.model.MusicTagResponse;

public final class MusicTagResponseEvent {

    public final MusicTagResponse response;

    public MusicTagResponseEvent(MusicTagResponse response) {
        this.response = response;
    }
}

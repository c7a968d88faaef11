/*
 * Carries a music to show on the tag page; MusicTagPresenter posts it after loading the full
 * details.
 */
package com.dalrario.kwik.tag.music.event;

import com.dalrario.kwik.model.Music;

public final class MusicSelectedEvent {
    public final Music music;

    public MusicSelectedEvent(Music music) {
        this.music = music;
    }
}

/*
 * Immutable EventBus message for a favorite change. It carries the track, whether it was added
 * (true) or removed (false), and a source label such as "FAVORITE".
 */
package com.dalrario.kwik.music.event;

import com.dalrario.kwik.model.Music;

public class MusicChangeEvent {

    private final Music music;

    private final boolean isAdd;

    private final String source;

    public MusicChangeEvent(Music music, boolean isAdd, String source) {
        this.music = music;
        this.isAdd = isAdd;
        this.source = source;
    }

    public Music getMusic() {
        return music;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public String getSource() {
        return source;
    }
}

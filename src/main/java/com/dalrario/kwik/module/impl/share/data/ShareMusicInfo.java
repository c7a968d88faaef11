/*
 * Flattens either a Music, or a UgcMusic paired with an optional Music, into one record of public
 * fields; fromUgc tells which constructor built it.
 */
package com.dalrario.kwik.module.impl.share.data;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.UgcMusic;

public class ShareMusicInfo {
    public String author;
    public String coverUrl;
    public String durationText;
    public int durationMs;
    public boolean fromUgc;
    public String musicId;
    public String title;
    public String ugcId;
    public String ugcTag;

    public ShareMusicInfo(Music music) {
        this.musicId = music.id;
        this.title = music.name;
        this.author = music.avatarUrl;
        this.durationMs = music.type;
        // The text comes from DurationFormatter applied to the same value stored in durationMs, so
        // the two stay in step.
        this.durationText = DurationFormatter.format(music.type);
        this.coverUrl = music.url;
        this.fromUgc = false;
    }

    public ShareMusicInfo(UgcMusic ugc, Music music) {
        this.ugcId = ugc.sourcePhotoId;
        this.title = ugc.soundAuthorName;
        this.author = ugc.ugcMusicCover;
        this.ugcTag = ugc.photoUrl;
        // Music may be null; then coverUrl, durationMs, durationText and musicId keep their
        // defaults (null or 0), and only the UgcMusic fields are set.
        if (music != null) {
            this.coverUrl = music.url;
            this.durationMs = music.type;
            this.durationText = DurationFormatter.format(music.type);
            this.musicId = music.id;
        }
        this.fromUgc = true;
    }
}

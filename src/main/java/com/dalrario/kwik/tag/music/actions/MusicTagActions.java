/*
 * Builds the music tag page from three child presenters: a back button, the header and the shoot
 * button, each added under its view id, with the header under 0.
 */
package com.dalrario.kwik.tag.music.actions;

import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;

public final class MusicTagActions extends TagPresenter<MusicTagInfo> {
    public MusicTagActions() {
        add(R.id.back_view, new MusicTagBackPresenter());
        add(0, new MusicTagHeader());
        add(R.id.shoot_container, new ShootButtonPresenter());
    }
}

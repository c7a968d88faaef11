/*
 * Module bridge contract for tag-page Intents, built from a hashtag, a music, a search keyword or
 * a UgcMusic; the UgcMusic form comes with or without an applied Music and forward action.
 */
package com.dalrario.kwik.module.impl.tag;

import android.content.Intent;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.module.impl.ModuleBridge;

public interface TagModuleBridge extends ModuleBridge {
    Intent buildHashTagIntent(String tagId, String tagName, int photoCount);

    Intent buildTagMusicIntent(Music music, PrePhotoInfo prePhotoInfo, String forwardAction, boolean showTabActions);

    /**
     * Delegates to the four-argument form with showTabActions false, so implementers write only
     * the full version.
     */
    default Intent buildTagMusicIntent(Music music, PrePhotoInfo prePhotoInfo, String forwardAction) {
        return buildTagMusicIntent(music, prePhotoInfo, forwardAction, false);
    }

    Intent buildTagSearchIntent(String searchKeyword);

    Intent buildUgcTagMusicIntent(UgcMusic ugcMusic, Music appliedMusic, PrePhotoInfo prePhotoInfo, String forwardAction);

    Intent buildUgcTagMusicIntent(UgcMusic ugcMusic, PrePhotoInfo prePhotoInfo);
}

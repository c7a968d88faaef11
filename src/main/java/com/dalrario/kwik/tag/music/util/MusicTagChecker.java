package com.dalrario.kwik.tag.music.util;

import android.text.TextUtils;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.util.CollectionUtils;

/** What a music tag page's responses and sounds hold. */
public final class MusicTagChecker {
  private MusicTagChecker() {
  }

  /** The music of a music tag's feed page: the first feed's that has one, or null. */
  public static Music getMusic(MusicTagResponse response) {
    if (response == null || CollectionUtils.isEmpty(response.getItems())) {
      return null;
    }
    for (Feed feed : response.getItems()) {
      if (feed != null && feed.photo != null && feed.photo.music != null) {
        return feed.photo.music;
      }
    }
    return null;
  }

  /** Whether the page is a sound cut from a video: it names the sound's source photo. */
  public static boolean isValid(UgcMusic ugcMusic) {
    return ugcMusic != null && !TextUtils.isEmpty(ugcMusic.sourcePhotoId);
  }
}

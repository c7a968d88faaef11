/*
 * Builds the Intents for the tag screens: music tag, UGC music tag, tag search and hash tag. Each
 * targets its activity class using the application context from AppContext.get() and carries its
 * arguments as extras under fixed string keys. The bridge always reports itself as available.
 */
package com.dalrario.kwik.tag;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.tag.hash.HashTagActivity;
import com.dalrario.kwik.tag.music.TagMusicActivity;
import com.dalrario.kwik.tag.music.TagUgcMusicActivity;
import com.dalrario.kwik.tag.search.TagSearchActivity;

public final class TagModuleBridgeImpl implements TagModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildTagMusicIntent(Music music, PrePhotoInfo prePhotoInfo, String ussid, boolean goldTag) {
    Intent intent = new Intent(AppContext.get(), TagMusicActivity.class);
    intent.putExtra("music", music);
    intent.putExtra("ussid", ussid);
    intent.putExtra("pre_photo_info", prePhotoInfo);
    // The goldTag flag is stored under the "key_from" key, not under a key of its own name.
    intent.putExtra("key_from", goldTag);
    return intent;
  }

  @Override
  public Intent buildUgcTagMusicIntent(UgcMusic ugcMusic, PrePhotoInfo prePhotoInfo) {
    Intent intent = new Intent(AppContext.get(), TagUgcMusicActivity.class);
    intent.putExtra("key_ugc_music", ugcMusic);
    intent.putExtra("pre_photo_info", prePhotoInfo);
    return intent;
  }

  @Override
  public Intent buildUgcTagMusicIntent(UgcMusic ugcMusic, Music music, PrePhotoInfo prePhotoInfo, String ussid) {
    Intent intent = new Intent(AppContext.get(), TagUgcMusicActivity.class);
    intent.putExtra("key_ugc_music", ugcMusic);
    intent.putExtra("music", music);
    intent.putExtra("ussid", ussid);
    intent.putExtra("pre_photo_info", prePhotoInfo);
    return intent;
  }

  @Override
  public Intent buildTagSearchIntent(String searchName) {
    Intent intent = new Intent(AppContext.get(), TagSearchActivity.class);
    intent.putExtra("tag_search_name", searchName);
    return intent;
  }

  @Override
  public Intent buildHashTagIntent(String tagId, String tagName, int photoCount) {
    Intent intent = new Intent(AppContext.get(), HashTagActivity.class);
    intent.putExtra("tag_id", tagId);
    intent.putExtra("tag_name", tagName);
    intent.putExtra("tag_count", photoCount);
    return intent;
  }
}

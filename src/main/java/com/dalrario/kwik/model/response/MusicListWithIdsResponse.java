package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

import java.util.List;

/**
 * Adds llsid and ussid beside the music list. Paging uses the inherited pcursor.
 */
public class MusicListWithIdsResponse extends PaginatedResponse<Music> {
  @SerializedName("musics")
  public List<Music> musics;

  @SerializedName("llsid")
  public String llsid;

  @SerializedName("ussid")
  public String ussid;

  @Override
  public List<Music> getItems() {
      return musics;
  }
}

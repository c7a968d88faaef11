package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The tag of a search result group: a hashtag (id and name) or, for music tags, the music.
 */
public class TagLabel {
  @SerializedName("id")
  public long id;

  @SerializedName("name")
  public String name;

  @SerializedName("music")
  public Music music;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TagLabel)) {
      return false;
    }
    TagLabel other = (TagLabel) obj;
    return id == other.id && Objects.equals(name, other.name) && Objects.equals(music, other.music);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, name, music);
  }
}

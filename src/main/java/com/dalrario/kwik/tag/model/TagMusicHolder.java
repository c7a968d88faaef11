/*
 * Gson wrapper that unpacks a single Music object from a "music" JSON key.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

public class TagMusicHolder {
    @SerializedName("music")
    public Music music;
}

package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

import java.util.List;

public class MusicListResponse extends PaginatedResponse<Music> {
    @SerializedName("musics")
    public List<Music> musics;

    /**
     * May return null when "musics" is absent. Paging uses the inherited pcursor.
     */
    @Override
    public List<Music> getItems() {
        return musics;
    }
}

package com.dalrario.kwik.model.response;

import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class AlbumListResponse implements PagedResponse<Album> {
    public final List<Album> albums;

    public AlbumListResponse(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public List<Album> getItems() {
        return albums;
    }

    /**
     * Always a single page, because albums are supplied whole through the constructor and not
     * fetched by cursor.
     */
    @Override
    public boolean hasMore() {
        return false;
    }
}

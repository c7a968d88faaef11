/*
 * Paged list of posters. Gson fills items from the JSON "items" key, and getItems returns that
 * list as is, which is null when the key was absent.
 */
package com.dalrario.kwik.poster.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.PaginatedResponse;
import com.dalrario.kwik.poster.model.PosterItem;

import java.util.List;

public class PosterListResponse extends PaginatedResponse<PosterItem> {

    @SerializedName("items")
    private List<PosterItem> items;

    @Override
    public List<PosterItem> getItems() {
        return items;
    }
}

/*
 * Single-page PagedResponse over the cards under JSON key cardList; hasMore is always false, and
 * getItems returns null when the key is absent.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.ActionItem;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class CardListResponse implements PagedResponse<ActionItem> {
    @SerializedName("cardList")
    public List<ActionItem> cards;

    @Override
    public List<ActionItem> getItems() {
        return cards;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}

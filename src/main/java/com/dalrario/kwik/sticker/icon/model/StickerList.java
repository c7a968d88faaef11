/*
 * Wraps one page of stickers for a paginated list. The page is either deserialized from a
 * "stickers" array or built from a Giphy response whose items are mapped into StickerInfo. Paging
 * follows the Giphy pagination when a Giphy response is present, and the base class otherwise.
 * clone and copy give a shallow copy with a new ArrayList of items, so adding or removing items on
 * the copy leaves the original's list alone, while the StickerInfo objects stay shared.
 */
package com.dalrario.kwik.sticker.icon.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.model.response.PaginatedResponse;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyItem;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyResponse;
import com.dalrario.kwik.sticker.icon.model.giphy.StickerMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StickerList extends PaginatedResponse<StickerInfo> implements Cloneable {

    @SerializedName("stickers")
    public List<StickerInfo> items = new ArrayList<>();

    @SerializedName("giphys")
    public GiphyResponse giphy;

    @Override // java.lang.Object
    public Object clone() {
        return copy();
    }

    /**
     * Replaces the initializer's list with Collections.emptyList() until Gson or a caller assigns
     * items.
     */
    public StickerList() {
        this.items = Collections.emptyList();
    }

    /**
     * Mapped items are appended, in the response's order, to the ArrayList from the field
     * initializer; a null response leaves that list empty.
     */
    public StickerList(GiphyResponse giphyResponse) {
        this.giphy = giphyResponse;
        if (this.giphy != null) {
            for (GiphyItem giphyItem : giphyResponse.getItems()) {
                this.items.add(StickerMapper.toStickerInfo(giphyItem));
            }
        }
    }

    @Override
    public List<StickerInfo> getItems() {
        return this.items;
    }

    @Override // com.dalrario.kwik.model.response.PaginatedResponse
    public boolean hasMore() {
        GiphyResponse giphyResponse = this.giphy;
        if (giphyResponse != null) {
            return giphyResponse.hasMore();
        }
        return super.hasMore();
    }

    /**
     * On CloneNotSupportedException the error is reported and null is returned, so callers of
     * clone and copy can receive null.
     */
    public StickerList copy() {
        try {
            StickerList stickerList = (StickerList) super.clone();
            if (this.items != null) {
                stickerList.items = new ArrayList(this.items);
            }
            return stickerList;
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}

/*
 * Gson model of Giphy paging numbers: total result count, items in this page, and the page's
 * starting offset.
 */
package com.dalrario.kwik.sticker.icon.model.giphy;

import com.google.gson.annotations.SerializedName;

public final class Pagination {

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("count")
    public int count;

    @SerializedName("offset")
    public int offset;
}

package com.dalrario.kwik.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserCallback;
import com.dalrario.kwik.model.Feed;

import java.util.List;

public class FeedListResponse extends PaginatedResponse<Feed> implements UserCallback {
    @SerializedName("llsid")
    public String llsid;
    @SerializedName("type")
    public String type;
    /**
     * Accepts either "feeds" or "photos" as the list key.
     */
    @SerializedName(value = "feeds", alternate = {"photos"})
    public List<Feed> feeds;
    @SerializedName("city")
    public String city;

    @Override
    public List<Feed> getItems() {
        return feeds;
    }

    /**
     * Stamps every feed's passBack with this page's llsid (or an empty string if missing) and its
     * numeric type. A null or non-numeric type becomes 0.
     */
    @Override
    public void onReset() {
        if (feeds == null || feeds.isEmpty()) {
            return;
        }

        int type = 0;
        try {
            type = Integer.valueOf(this.type);
        } catch (NumberFormatException ignored) {
            ignored.printStackTrace();
        }

        for (Feed feed : feeds) {
            feed.passBack.extraData = TextUtils.isEmpty(this.llsid) ? "" : this.llsid;
            feed.passBack.extraType = type;
        }
    }
}

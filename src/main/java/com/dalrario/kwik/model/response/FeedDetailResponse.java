package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;

import java.util.List;

public class FeedDetailResponse extends PaginatedResponse<Feed> {

    @SerializedName("photos")
    public List<Feed> photos;

    @SerializedName("music")
    public List<Music> music;

    @SerializedName("tags")
    public List<TagItem> tags;

    @SerializedName("users")
    public List<QUser> users;

    @Override
    public String getPcursor() {
        return super.getPcursor();
    }

    /**
     * Only photos are the paged items. music, tags and users are side data.
     */
    @Override
    public List<Feed> getItems() {
        return photos;
    }
}

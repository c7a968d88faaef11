/*
 * Extends the paged feed response with tag details: the author's id, name and avatar, the tag's
 * description and photo statistics, and the tag id, all read from JSON by Gson.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.FeedListResponse;

public class TagDetailResponse extends FeedListResponse {
    @SerializedName("tagAuthorId")
    public String tagAuthorId;

    @SerializedName("tag")
    public TagDescription tag;

    @SerializedName("tagStats")
    public TagStats tagStats;

    @SerializedName("tagId")
    public String tagId;

    @SerializedName("authorHead")
    public String authorHead;

    @SerializedName("tagAuthorName")
    public String tagAuthorName;

    /**
     * The JSON key isTagFavorited maps to tagFavorited, which stays false when the key is absent.
     */
    @SerializedName("isTagFavorited")
    public boolean tagFavorited;

}

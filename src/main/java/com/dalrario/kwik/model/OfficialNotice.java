/*
 * Notice record filled by Gson with an action, image url, id, text, time, numeric type and User,
 * taken from keys such as image_url and official_notice_id.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class OfficialNotice {
    @SerializedName("action")
    public Action action;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("official_notice_id")
    public String officialNoticeId;
    @SerializedName("text")
    public String text;
    @SerializedName("time")
    public long time;
    @SerializedName("type")
    public int type;
    @SerializedName("user")
    public User user;
}

/*
 * A minimal user record mapped from JSON by Gson, with a public constructor for a user known only
 * by id.
 */
package com.dalrario.kwik.entity;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;

public class UserBrief {

    @SerializedName("userId")
    public String userId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("isBlocked")
    public boolean blocked;
    @SerializedName("headUrl")
    public String headUrl;
    @SerializedName("headUrls")
    public CDNUrl[] headUrls;
    @SerializedName("denyMessageFlag")
    public int denyMessageFlag;
    @SerializedName("gender")
    public String gender;

    /**
     * Gson can instantiate the class through this no-arg constructor, and then only the keys
     * present in the JSON are filled.
     */
    private UserBrief() {
    }

    public UserBrief(String userId) {
        // A null id becomes "0" and the name copies the id, so new UserBrief(null) gives id "0"
        // and name "0". headUrls is never null.
        this.userId = userId == null ? "0" : userId;
        this.userName = this.userId;
        this.headUrls = new CDNUrl[0];
    }
}

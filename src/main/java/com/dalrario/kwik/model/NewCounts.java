/*
 * Two counts that Gson reads from snake_case keys; a missing key leaves its count at zero.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class NewCounts {
    @SerializedName("new_followfeed")
    public int newFollowFeed;
    @SerializedName("new_official")
    public int newOfficial;
}

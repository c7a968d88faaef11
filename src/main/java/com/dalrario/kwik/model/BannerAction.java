/*
 * Gson-mapped banner action with type, action and resource URLs and the banner id; keys missing
 * from the JSON leave those fields null.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class BannerAction {
    @SerializedName("actionType")
    public String actionType;

    @SerializedName("actionUrl")
    public String actionUrl;

    @SerializedName("resourceUrl")
    public String resourceUrl;

    @SerializedName("bannerId")
    public String bannerId;
}

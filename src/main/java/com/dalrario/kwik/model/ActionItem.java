/*
 * Gson-mapped action entry with id, action type, action and resource URLs, and name; keys missing
 * from the JSON leave those fields null.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class ActionItem {
    @SerializedName("id")
    public String id;

    @SerializedName("actionType")
    public String actionType;

    @SerializedName("actionUrl")
    public String actionUrl;

    @SerializedName("resourceUrl")
    public String resourceUrl;
    @SerializedName("name")
    public String name;
}

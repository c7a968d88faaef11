/*
 * Holds a blocked QUser for Gson; enabled stays true when the JSON leaves it out.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

public class BlockInfo {
    public boolean enabled = true;
    @SerializedName("blockedUser")
    public QUser blockedUser;
}

package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserProfile;

/**
 * Wraps the "userProfile" object. It is null when the key is missing.
 */
public class UserProfileResponse {
    @SerializedName("userProfile")
    public UserProfile userProfile;
}

package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * All three strings stay null when their keys are absent.
 */
public class UserInfoResponse {
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_sex")
    public String userSex;
    @SerializedName("success_msg")
    public String successMsg;
}

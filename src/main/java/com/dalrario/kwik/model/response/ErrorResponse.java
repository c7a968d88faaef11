package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Error body. Both fields stay null when the server omits their keys.
 */
public class ErrorResponse{
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("newUserName")
    public String newUserName;
}

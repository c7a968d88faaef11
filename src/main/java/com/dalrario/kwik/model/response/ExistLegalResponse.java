package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class ExistLegalResponse {
    @SerializedName("exist")
    public boolean exist;
    @SerializedName("legal")
    public boolean legal;

    /**
     * Only exist has a getter. legal is read through the public field.
     */
    public boolean isExist() {
        return exist;
    }
}

/*
 * Gson wrapper that holds one MVTemplate under the JSON key "template".
 */
package com.dalrario.kwik.module.impl.mv.model;

import com.google.gson.annotations.SerializedName;

public final class MVTemplateHolder {
    @SerializedName(value = "template")
    public MVTemplate template;
}

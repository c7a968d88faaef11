/*
 * Gson model for the guide config response, where the JSON key activeItem fills the activeItems
 * list.
 */
package com.dalrario.kwik.homepage.guidemodel;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.GuideInfo;

import java.util.List;

public class GuideConfig {
    @SerializedName("activeItem")
    public List<GuideInfo> activeItems;
}

package com.dalrario.kwik.yodaweb.bridge.model.request.view

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

/**
 * The page to open in a new Yoda page; null when "url" is absent.
 */
class NewPageRequest : BridgeParams() {
    @SerializedName("url")
    val url: String? = null
}

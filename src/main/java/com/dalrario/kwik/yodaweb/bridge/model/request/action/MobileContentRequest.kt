/*
 * Gson model of a request carrying a mobile string and a content string. Each stays null when the
 * JSON omits it.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class MobileContentRequest : BridgeParams() {
    @SerializedName("mobile")
    private val mobile: String? = null

    @SerializedName("content")
    private val content: String? = null

    fun getMobile(): String? {
        return mobile
    }

    fun getContent(): String? {
        return content
    }
}

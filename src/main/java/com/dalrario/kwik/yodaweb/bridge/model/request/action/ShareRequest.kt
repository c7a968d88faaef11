/*
 * Gson model of a share request with type, photo URL, direct flag and page. Every field is null
 * when the JSON omits it.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class ShareRequest : BridgeParams() {
    @SerializedName("type")
    private val type: String? = null

    @SerializedName("photoUrl")
    private val photoUrl: String? = null

    /**
     * Unlike ShareContentRequest, isDirect has no false default, so a missing key gives null.
     */
    @SerializedName("isDirect")
    private val isDirect: Boolean? = null

    @SerializedName("page")
    private val page: String? = null

    fun getType(): String? {
        return type
    }

    fun getPhotoUrl(): String? {
        return photoUrl
    }

    fun isDirect(): Boolean? {
        return isDirect
    }

    fun getPage(): String? {
        return page
    }
}

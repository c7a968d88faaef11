/*
 * Gson model of a request carrying a URL, a directory string and a reqId. All are nullable and
 * null when the JSON leaves them out.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class UrlRequest : BridgeParams() {
    @SerializedName("url")
    private val url: String? = null

    @SerializedName("reqId")
    private val reqId: String? = null

    @SerializedName("dir")
    private val dir: String? = null

    fun getUrl() : String? {
        return url
    }
    fun getDir() : String? {
        return dir
    }
    fun getReqId() : String? {
        return reqId
    }
}

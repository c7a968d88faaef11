/*
 * Gson model of a share request. It carries a content type, the target platforms, image, video and
 * site URLs, text fields, a direct flag and a reqId. Every field is nullable except through its
 * default.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class ShareContentRequest : BridgeParams() {
    @SerializedName("type")
    private val type: String? = null

    /**
     * The platform list is null, not empty, when the key is missing.
     */
    @SerializedName("platform")
    private val platform: Array<String>? = null

    @SerializedName("imgUrl")
    private val imgUrl: String? = null

    @SerializedName("videoUrl")
    private val videoUrl: String? = null

    @SerializedName("siteUrl")
    private val siteUrl: String? = null

    @SerializedName("desc")
    private val desc: String? = null

    /**
     * Defaults to false when the key is absent. An explicit JSON null still yields null, so the
     * Boolean? getter must be null-checked.
     */
    @SerializedName("isDirect")
    private val isDirect: Boolean? = false

    @SerializedName("siteName")
    private val siteName: String? = null

    @SerializedName("caption")
    private val caption: String? = null

    /**
     * The reqId is carried as is. ResultReport and ProgressReport have a reqId field of the same
     * name.
     */
    @SerializedName("reqId")
    private val reqId: String? = null

    fun getType(): String? {
        return type
    }

    fun getPlatform(): Array<String>? {
        return platform
    }

    fun getImgUrl(): String? {
        return imgUrl
    }

    fun getVideoUrl(): String? {
        return videoUrl
    }

    fun getSiteUrl(): String? {
        return siteUrl
    }

    fun getDesc(): String? {
        return desc
    }

    fun isDirect(): Boolean? {
        return isDirect
    }

    fun getSiteName(): String? {
        return siteName
    }

    fun getCaption(): String? {
        return caption
    }

    fun getReqId(): String? {
        return reqId
    }
}

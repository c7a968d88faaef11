/*
 * Gson model of a media picker request. Gson overwrites only the keys present in the JSON, so
 * absent ones keep the initial values set here: one item, album and camera sources, no size
 * bounds, zero aspect values and manual off.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class PickerRequest : BridgeParams() {
    @SerializedName("count")
 val count = 1

    @SerializedName("sourceType")
 private val sourceType: List<String> = listOf("album", "camera")

    @SerializedName("maxFileSize")
 private val maxFileSize: Int = Integer.MAX_VALUE

    /**
     * Integer.MAX_VALUE as the default means no width or height bound applies when the page sends
     * none.
     */
    @SerializedName("maxWidth")
 private val maxWidth: Int = Integer.MAX_VALUE

    @SerializedName("maxHeight")
 private val maxHeight: Int = Integer.MAX_VALUE

    /**
     * Both aspect values default to 0 when the page sends no ratio.
     */
    @SerializedName("aspectX")
 private val aspectX = 0

    @SerializedName("aspectY")
 private val aspectY = 0

    @SerializedName("manual")
 private val manual = false

    fun getSourceType(): List<String> {
        return sourceType
    }

    fun getMaxWidth(): Int {
        return maxWidth
    }

    fun getMaxHeight(): Int {
        return maxHeight
    }

    fun getAspectX(): Int {
        return aspectX
    }

    fun getAspectY(): Int {
        return aspectY
    }

    fun isManual(): Boolean {
        return manual
    }

}

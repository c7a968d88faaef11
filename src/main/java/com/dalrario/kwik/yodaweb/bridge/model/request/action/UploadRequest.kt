/*
 * Gson model of an upload request with the allowed sources, an upload token and a file size limit.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class UploadRequest : BridgeParams() {
    @SerializedName("sourceType")
 private val sourceType: List<String> = listOf("album", "camera")

    @SerializedName("uploadToken")
 private val uploadToken: String? = null

    /**
     * Defaults to 0 when absent, while PickerRequest's maxFileSize defaults to Integer.MAX_VALUE.
     */
    @SerializedName("maxFileSize")
 private val maxFileSize = 0

    fun getSourceType(): List<String> {
        return sourceType
    }

    fun getUploadToken(): String? {
        return uploadToken
    }

    fun getMaxFileSize(): Int {
        return maxFileSize
    }
}

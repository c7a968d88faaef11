/*
 * Response model for a final result, keyed by reqId with a result code and a platform name. It has
 * only setters. Unset fields stay null and are dropped by Gson's default serialization.
 */
package com.dalrario.kwik.yodaweb.bridge.model.response

import com.google.gson.annotations.SerializedName

class ResultReport {
    @SerializedName("reqId")
    private var reqId: String? = null

    @SerializedName("result")
    private var result: Int? = null

    @SerializedName("platform")
    private var platform: String? = null

    fun setReqId(reqId: String?) {
        this.reqId = reqId
    }

    fun setResult(result: Int?) {
        this.result = result
    }

    fun setPlatform(platform: String?) {
        this.platform = platform
    }
}

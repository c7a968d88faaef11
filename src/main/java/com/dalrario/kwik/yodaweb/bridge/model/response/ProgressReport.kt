/*
 * Response model that Gson serializes to report progress. Setters fill reqId, progress and result.
 * Fields left unset stay null, and Gson omits null fields by default.
 */
package com.dalrario.kwik.yodaweb.bridge.model.response

import com.google.gson.annotations.SerializedName

class ProgressReport {
    @SerializedName("reqId")
    private var reqId: String? = null

    @SerializedName("progress")
    private var progress: Int? = null

    @SerializedName("result")
    private var result: Int? = null

    fun setReqId(reqId: String?) {
        this.reqId = reqId
    }

    fun setProgress(progress: Int?) {
        this.progress = progress
    }

    fun setResult(result: Int?) {
        this.result = result
    }
}

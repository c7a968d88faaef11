/*
 * Gson model whose only field is a nested paramObject holding a desc string. Callers must
 * null-check both levels, since either is null when absent from the JSON.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class ParamObjectRequest : BridgeParams() {

    class ParamObject {
        @SerializedName("desc")
        private val desc: String? = null

        fun getDesc(): String? {
            return desc
        }
    }

    @SerializedName("paramObject")
    private val paramObject: ParamObject? = null

    fun getParamObject(): ParamObject? {
        return paramObject
    }
}

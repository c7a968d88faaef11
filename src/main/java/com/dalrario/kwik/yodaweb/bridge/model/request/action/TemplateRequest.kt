/*
 * Gson model carrying only the template id that GoToMakeTemplateFunction reads. A missing id makes
 * that function do nothing.
 */
package com.dalrario.kwik.yodaweb.bridge.model.request.action

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.request.BridgeParams

class TemplateRequest : BridgeParams() {
    @SerializedName("templateId")
    private val templateId: String? = null

    fun getTemplateId(): String? {
        return templateId
    }

}

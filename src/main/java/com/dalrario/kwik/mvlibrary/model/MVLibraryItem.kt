/*
 * Holds one row of the MV library list: a type code plus one payload, which is text, a template or
 * a whole template response. The constructor used picks the payload, and the other two fields stay
 * null.
 */
package com.dalrario.kwik.mvlibrary.model

import com.dalrario.kwik.module.impl.mv.model.MVTemplate
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse

class MVLibraryItem {

    val type: Int
    /**
     * The private setters mean a payload can only be set at construction.
     */
    var text: String? = null
        private set
    var template: MVTemplate? = null
        private set
    var templateResponse: MVTemplateResponse? = null
        private set

    constructor(type: Int, text: String) {
        this.type = type
        this.text = text
    }

    constructor(type: Int, template: MVTemplate) {
        this.type = type
        this.template = template
    }

    constructor(type: Int, templateResponse: MVTemplateResponse) {
        this.type = type
        this.templateResponse = templateResponse
    }

    companion object
}

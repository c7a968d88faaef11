/*
 * A paginated response whose items come from the JSON "libraries" array. getItems returns null
 * when that array is absent.
 */
package com.dalrario.kwik.mvlibrary.model

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.model.response.PaginatedResponse

class MVLibraryListResponse : PaginatedResponse<MVLibraryItem>() {
    override fun getItems(): List<MVLibraryItem>? {
        return libraries
    }

    @SerializedName("libraries")
    var libraries: ArrayList<MVLibraryItem>? = null
}

package com.dalrario.kwik.detail.uri

object DetailUris {

    @JvmStatic
    fun buildMvUri(tempId: String): String {
        return String.format("%s://mv?id=%s", "kwik", tempId)
    }

    @JvmStatic
    fun buildPosterUri(posterId: String): String {
        return String.format("%s://poster?id=%s", "kwik", posterId)
    }
}

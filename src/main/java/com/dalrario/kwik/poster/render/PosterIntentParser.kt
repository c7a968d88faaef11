package com.dalrario.kwik.poster.render

import android.app.Activity
import android.text.TextUtils
import com.dalrario.kwik.ErrorReporter

object PosterIntentParser {
    /**
     * Reads the "id" query parameter of the launching intent, or -1 when it is absent or not a number.
     */
    @JvmStatic
    fun getIdFromActivity(activity: Activity): Int {
        val intent = activity.intent
        var id = -1
        // An intent without a data URI also yields -1.
        val data = intent.data
        if (data != null) {
            val idStr = data.getQueryParameter("id")
            if (TextUtils.isEmpty(idStr)) {
                return -1
            }
            try {
                id = idStr!!.toInt()
            } catch (t: Throwable) {
                ErrorReporter.report(t)
            }
        }
        return id
    }
}

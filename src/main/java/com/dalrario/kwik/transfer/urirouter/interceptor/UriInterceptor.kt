/*
 * Defines a chain of URI handlers. Each interceptor either handles chain.uri with chain.activity
 * and calls finish, or passes the URI on with proceed.
 */
package com.dalrario.kwik.transfer.urirouter.interceptor

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.net.URISyntaxException

interface UriInterceptor {

    interface Chain {

        val uri: Uri

        val activity: Activity

        fun proceed(context: Context, uri: Uri)

        fun finish()
    }

    @Throws(URISyntaxException::class)
    fun intercept(chain: Chain)
}

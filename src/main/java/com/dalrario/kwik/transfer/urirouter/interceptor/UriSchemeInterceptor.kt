/*
 * Matches chain.uri against a subclass's pattern, with {scheme} replaced by kwik, then either
 * calls handleMatched or proceeds down the chain.
 */
package com.dalrario.kwik.transfer.urirouter.interceptor

import android.net.Uri

abstract class UriSchemeInterceptor : UriInterceptor {

    abstract val pattern: String

    final override fun intercept(chain: UriInterceptor.Chain) {
        if (matchesUri(chain.uri)) {
            handleMatched(chain)
        } else {
            chain.proceed(chain.activity, chain.uri)
        }
    }

    private fun matchesUri(uri: Uri): Boolean {
        // The regex is rebuilt on each call and must match the whole URI string, not just a
        // prefix.
        val regex = pattern.replace("{scheme}", "kwik").toRegex()
        return regex.matches(uri.toString())
    }

    abstract fun handleMatched(chain: UriInterceptor.Chain)
}

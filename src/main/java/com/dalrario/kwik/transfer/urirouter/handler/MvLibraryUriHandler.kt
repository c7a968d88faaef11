/*
 * Opens the MV library for any URI that MvUriMatcher accepts and finishes the chain, while other
 * URIs go to the next interceptor. Nothing from the URI itself is read.
 */
package com.dalrario.kwik.transfer.urirouter.handler

import com.dalrario.kwik.module.impl.ModuleManager
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor
import com.dalrario.kwik.transfer.urirouter.route.MvUriMatcher

class MvLibraryUriHandler : UriInterceptor {

    override fun intercept(chain: UriInterceptor.Chain) {
        val matcher = MvUriMatcher()
        if (matcher.matches(chain.activity, chain.uri)) {
            val activity = chain.activity

            // The pass-through parameters carried into the library are constant, so every matched
            // URI opens the library in the same state.
            val passThroughParams = PassThroughParams()
            passThroughParams.editSource = "mv"
            passThroughParams.mediaType = "video"

            val params = MVLibraryIntentParams()
            params.passThroughParams = passThroughParams

            val intent = ModuleManager.get(MVLibraryModuleBridge::class.java)
                .buildMVLibraryIntent(params)
            activity.startActivity(intent)

            chain.finish()
        } else {
            chain.proceed(chain.activity, chain.uri)
        }
    }
}

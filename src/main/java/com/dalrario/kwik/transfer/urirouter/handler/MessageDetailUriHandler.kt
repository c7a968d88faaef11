/*
 * Opens the message detail screen for the uid in the URI once the user is logged in. Matching and
 * the login gate are handled by LoginRequiredInterceptor.
 */
package com.dalrario.kwik.transfer.urirouter.handler

import com.dalrario.kwik.module.impl.ModuleManager
import com.dalrario.kwik.module.impl.message.MessageModuleBridge
import com.dalrario.kwik.transfer.urirouter.interceptor.LoginRequiredInterceptor
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor

class MessageDetailUriHandler : LoginRequiredInterceptor() {

    override val pattern: String
        get() = "{scheme}://messagedetail\\?uid=\\d+"

    override fun handleAuthenticated(chain: UriInterceptor.Chain) {
        val uri = chain.uri
        val activity = chain.activity

        val otherId = uri.getQueryParameter("uid")
        val intent = ModuleManager.get(MessageModuleBridge::class.java).buildMessageDetailIntent(activity, otherId)
        activity.startActivity(intent)

        chain.finish()
    }

    companion object
}

/*
 * Adds a login gate to pattern-matched URIs. handleMatched is final, so subclasses supply only
 * handleAuthenticated and may override onUnauthenticated. A logged-in user reaches
 * handleAuthenticated at once; otherwise the login flow runs, and its callback checks the login
 * state again to pick one of the two. The callback holds the chain until the flow reports back.
 */
package com.dalrario.kwik.transfer.urirouter.interceptor

import android.content.Intent
import com.dalrario.kwik.app.activity.callback.ActivityCallback
import com.dalrario.kwik.model.Me
import com.dalrario.kwik.module.impl.ModuleManager
import com.dalrario.kwik.module.impl.login.LoginModuleBridge
import com.dalrario.kwik.transfer.R
import com.dalrario.kwik.util.ResourceUtils

abstract class LoginRequiredInterceptor : UriSchemeInterceptor() {

    final override fun handleMatched(chain: UriInterceptor.Chain) {
        if (Me.getInstance().isLoggedIn) {
            handleAuthenticated(chain)
        } else {
            val activity = chain.activity
            ModuleManager.get(LoginModuleBridge::class.java).login(
                activity,
                3,
                ResourceUtils.getString(R.string.login_continue),
                object : ActivityCallback {
                    // Only the login state after the flow decides which path runs.
                    override fun onResult(data: Intent?) {
                        if (Me.getInstance().isLoggedIn) {
                            handleAuthenticated(chain)
                        } else {
                            onUnauthenticated(chain)
                        }
                    }
                }
            )
        }
    }

    /**
     * By default a user who stays logged out ends the chain without any handler running.
     */
    open fun onUnauthenticated(chain: UriInterceptor.Chain) {
        chain.finish()
    }

    abstract fun handleAuthenticated(chain: UriInterceptor.Chain)
}

/*
 * Handles URIs accepted by FollowUriMatcher by opening a follow list for the user named in the uid
 * query parameter. The host following opens followings, and the host fans opens followers. Any
 * other URI is handed to the next interceptor through chain.proceed. After a match the chain is
 * finished even when the host fits neither branch, and then nothing is started.
 */
package com.dalrario.kwik.transfer.urirouter.handler

import com.dalrario.kwik.module.impl.ModuleManager
import com.dalrario.kwik.module.impl.follow.FollowModuleBridge
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor
import com.dalrario.kwik.transfer.urirouter.route.FollowUriMatcher
import java.net.URI
import java.net.URISyntaxException

class FollowUriHandler : UriInterceptor {

    @Throws(URISyntaxException::class)
    override fun intercept(chain: UriInterceptor.Chain) {
        val matcher = FollowUriMatcher()
        if (matcher.matches(chain.activity, chain.uri)) {
            val uri = chain.uri
            val activity = chain.activity

            when (uri.host) {
                URI(String.format("%s://following", "kwik")).host -> {
                    // 我的关注
                    val currentUserId = uri.getQueryParameter("uid")
                    val intent = ModuleManager.get(FollowModuleBridge::class.java)
                        .buildFollowIntent("kwik://followings/", currentUserId)
                    activity.startActivity(intent)
                }
                URI(String.format("%s://fans", "kwik")).host -> {
                    // 我的粉丝
                    val currentUserId = uri.getQueryParameter("uid")
                    val intent = ModuleManager.get(FollowModuleBridge::class.java)
                        .buildFollowIntent("kwik://followers/", currentUserId)
                    activity.startActivity(intent)
                }
            }

            chain.finish()
        } else {
            chain.proceed(chain.activity, chain.uri)
        }
    }

    companion object
}

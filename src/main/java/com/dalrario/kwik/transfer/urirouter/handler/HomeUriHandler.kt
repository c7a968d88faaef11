/*
 * Routes URIs accepted by HomeUriMatcher either to the running home screen or to a newly started
 * one, and finishes the chain in both cases. Unmatched URIs go on through chain.proceed.
 */
package com.dalrario.kwik.transfer.urirouter.handler

import com.dalrario.kwik.app.AppContext
import com.dalrario.kwik.holder.UriHolder
import com.dalrario.kwik.module.impl.ModuleManager
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor
import com.dalrario.kwik.transfer.urirouter.route.HomeUriMatcher
import org.greenrobot.eventbus.EventBus

class HomeUriHandler: UriInterceptor {

    override fun intercept(chain: UriInterceptor.Chain) {
        val matcher = HomeUriMatcher()
        val uri = chain.uri
        if (matcher.matches(chain.activity, uri)) {

            // Compares the class names of the activities AppContext tracks against the home
            // activity's fully qualified name, and any one match selects the in-place menu path.
            val shouldUpdateHome = AppContext.getActivities().any { "com.dalrario.kwik.homepage.HomeActivity" == it.javaClass.name }
            if (shouldUpdateHome) {
                val productEntranceParams = ProductEntranceParams.fromLink(uri)
                ModuleManager.get(ProductEntranceModuleBridge::class.java).showProductEntranceMenu(
                    AppContext.getCurrentActivity().supportFragmentManager,
                    productEntranceParams)
            } else {
                val activity = chain.activity
                activity.startActivity(ModuleManager.get(HomePageModuleBridge::class.java).buildHomeIntent(activity))
                // The sticky post keeps the last UriHolder in EventBus, so a subscriber that
                // registers after the home activity starts can still receive the link.
                EventBus.getDefault().postSticky(UriHolder(uri))
            }
            chain.finish()
        } else {
            chain.proceed(chain.activity, uri)
        }
    }
}

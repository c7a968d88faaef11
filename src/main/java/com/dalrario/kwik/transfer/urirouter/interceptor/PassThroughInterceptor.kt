/*
 * Ends every chain it receives without starting anything.
 */
package com.dalrario.kwik.transfer.urirouter.interceptor

class PassThroughInterceptor : UriInterceptor {

    override fun intercept(chain: UriInterceptor.Chain) {
        chain.finish()
    }
}

/*
 * Supplies, per route type, the host to use, whether HTTPS is enabled, and an SSL socket factory
 * for a given host.
 */
package com.dalrario.router.d;

import com.dalrario.router.RouterType;

import javax.net.ssl.SSLSocketFactory;

public interface RouterHostProvider {
    String getHost(RouterType routerType);

    boolean isSslEnabled(RouterType routerType);

    SSLSocketFactory getSslSocketFactory(RouterType routerType, String url);
}

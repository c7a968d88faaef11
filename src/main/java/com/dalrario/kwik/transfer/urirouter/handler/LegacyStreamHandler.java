/*
 * Starts the home route's intent for URIs the home routes match and finishes the chain; any other
 * URI goes to the next interceptor.
 */
package com.dalrario.kwik.transfer.urirouter.handler;

import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor;
import com.dalrario.kwik.transfer.urirouter.route.HomeRoutes;

@Deprecated
public final class LegacyStreamHandler implements UriInterceptor {
  @Override
  public void intercept(Chain chain) {
    HomeRoutes router = new HomeRoutes();
    if (router.matches(chain.getActivity(), chain.getUri())) {
      chain.getActivity().startActivity(router.createIntent(chain.getActivity(), chain.getUri()));
      chain.finish();
      return;
    }
    chain.proceed(chain.getActivity(), chain.getUri());
  }
}

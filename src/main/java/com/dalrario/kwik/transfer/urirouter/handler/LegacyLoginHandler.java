/*
 * Intercepts URIs the profile routes match: a logged-in user gets the route's intent started,
 * anyone else is sent to the login module, and the chain finishes either way; other URIs pass on
 * unchanged.
 */
package com.dalrario.kwik.transfer.urirouter.handler;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor;
import com.dalrario.kwik.transfer.urirouter.route.ProfileRoutes;
import com.dalrario.kwik.transfer.urirouter.route.Router;

@Deprecated
public class LegacyLoginHandler implements UriInterceptor {
  @Override
  public void intercept(Chain chain) {
    Router router = new ProfileRoutes();
    if (router.matches(chain.getActivity(), chain.getUri())) {
      if (Me.getInstance().isLoggedIn()) {
        chain.getActivity().startActivity(router.createIntent(chain.getActivity(), chain.getUri()));
      } else {
        ModuleManager.get(LoginModuleBridge.class).login(chain.getActivity(), 3, null, null);
      }
      // Once login is requested, this handler does not retry the profile route itself.
      chain.finish();
      return;
    }
    chain.proceed(chain.getActivity(), chain.getUri());
  }
}

/*
 * Routes the URI that opened UriRouterActivity through an ordered list of interceptors. A handler
 * that recognizes the URI starts a screen and finishes the chain; otherwise it calls proceed,
 * handing the URI to the next one, so list order sets precedence.
 */
package com.dalrario.kwik.transfer.urirouter;

import android.net.Uri;

import com.dalrario.kwik.transfer.urirouter.handler.FollowUriHandler;
import com.dalrario.kwik.transfer.urirouter.handler.HomeUriHandler;
import com.dalrario.kwik.transfer.urirouter.handler.LegacyLoginHandler;
import com.dalrario.kwik.transfer.urirouter.handler.LegacyStreamHandler;
import com.dalrario.kwik.transfer.urirouter.handler.MediaShareHandler;
import com.dalrario.kwik.transfer.urirouter.handler.MessageDetailUriHandler;
import com.dalrario.kwik.transfer.urirouter.handler.MvLibraryUriHandler;
import com.dalrario.kwik.transfer.urirouter.handler.MvRouteHandler;
import com.dalrario.kwik.transfer.urirouter.handler.interceptor.InterceptorChain;
import com.dalrario.kwik.transfer.urirouter.interceptor.PassThroughInterceptor;
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RouteDispatcher {
  private final UriRouterActivity activity;

  public RouteDispatcher(UriRouterActivity activity) {
    this.activity = activity;
  }

  /**
   * A launch intent without data yields Uri.EMPTY, so handlers never receive a null URI from here.
   */
  private Uri resolveUri() {
    Uri data = activity.getIntent().getData();
    return data == null ? Uri.EMPTY : data;
  }

  /**
   * A fresh interceptor list is built on each dispatch; when several could match, the earlier one
   * wins, e.g. MvRouteHandler sees the URI before the login and stream handlers, and
   * PassThroughInterceptor is reached only if all others pass.
   */
  public void dispatch() {
    List<UriInterceptor> interceptors = new ArrayList<>();
    interceptors.add(new MvRouteHandler());
    interceptors.add(new MessageDetailUriHandler());
    interceptors.add(new FollowUriHandler());
    interceptors.add(new MvLibraryUriHandler());
    interceptors.add(new LegacyLoginHandler());
    interceptors.add(new LegacyStreamHandler());
    interceptors.add(new MediaShareHandler());
    interceptors.add(new HomeUriHandler());
    interceptors.add(new PassThroughInterceptor());

    Uri uri = resolveUri();
    // Index 0 makes the chain start at the first interceptor in the list.
    UriInterceptor.Chain chain = new InterceptorChain(activity, interceptors, uri, 0);
    try {
      if (false) {
        throw (IOException) null;
      }
      chain.proceed(activity, uri);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}

package com.dalrario.kwik.transfer.urirouter.handler.interceptor;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor;

import java.net.URISyntaxException;
import java.util.List;

/**
 * The URI router's chain: proceed hands the uri to the interceptor at index, with the chain of the
 * ones after it; finish ends the routing by finishing the router's activity.
 */
public final class InterceptorChain implements UriInterceptor.Chain {
  private final Activity activity;
  private final List<UriInterceptor> interceptors;
  private final Uri uri;
  private final int index;

  public InterceptorChain(Activity activity, List<UriInterceptor> interceptors, Uri uri, int index) {
    this.activity = activity;
    this.interceptors = interceptors;
    this.uri = uri;
    this.index = index;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public void proceed(Context context, Uri uri) {
    if (index >= interceptors.size()) {
      finish();
      return;
    }
    try {
      interceptors.get(index).intercept(new InterceptorChain(activity, interceptors, uri, index + 1));
    } catch (URISyntaxException e) {
      e.printStackTrace();
      finish();
    }
  }

  @Override
  public void finish() {
    activity.finish();
  }
}

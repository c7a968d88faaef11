/*
 * For URIs the media-pick routes match, fetches the MV template named by the URI's id query
 * parameter behind a loading indicator and opens the MV editor on the main thread; any stream
 * error just finishes the chain. Non-matching URIs pass to the next interceptor.
 */
package com.dalrario.kwik.transfer.urirouter.handler;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateHolder;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.transfer.api.TemplateServiceHolder;
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor;
import com.dalrario.kwik.transfer.urirouter.route.MediaPickRoutes;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.functions.Consumer;

public final class MvRouteHandler implements UriInterceptor {
  @Override
  public void intercept(Chain chain) {
    MediaPickRoutes mediaPickRoutes = new MediaPickRoutes();
    if (mediaPickRoutes.matches(chain.getActivity(), chain.getUri())) {
      // getQueryParameter returns null when the id parameter is absent, and that null is passed on
      // to loadTemplate as it stands.
      String id = chain.getUri().getQueryParameter("id");
      // ResponseMapper turns the ApiResponse into the MVTemplateHolder; any error in the stream
      // reaches the consumer below, which only finishes the chain.
      TemplateServiceHolder.getTemplateApi().loadTemplate(id).map(new ResponseMapper<>()).compose(new RxLoadingTransformer<>()).observeOn(RxSchedulers.MAIN).subscribe(template -> startMvEdit(chain, template), new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
          handleError(error);
        }

        public void handleError(Throwable error) {
          chain.finish();
        }
      });
      return;
    }
    chain.proceed(chain.getActivity(), chain.getUri());
  }

  private static void startMvEdit(Chain chain, MVTemplateHolder template) {
    // Only a holder carrying a template opens the MV editor; either way the route finishes.
    if (template.template != null) {
      PassThroughParams passThroughParams = new PassThroughParams();
      passThroughParams.editSource = "mv";
      passThroughParams.mediaType = "video";
      // The MV editor is started from the routing activity, which must be a BaseActivity for the
      // cast to succeed.
      ModuleManager.get(MVPreviewModuleBridge.class).startMVEditActivity((BaseActivity) chain.getActivity(), template.template, passThroughParams, false);
    }
    chain.finish();
  }
}

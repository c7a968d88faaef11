/*
 * Gives callers one shared PosterService, created lazily through a holder class. The service is
 * built the first time getService touches ServiceHolder, and JVM class initialization runs that
 * builder only once.
 */
package com.dalrario.kwik.poster.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class PosterApi {

    private static class ServiceHolder {
        static final PosterService instance;

        static {
            // The service uses the API router type and the networking scheduler from RxSchedulers.
            instance = RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build()
                    .create(PosterService.class);
        }
    }

    public static PosterService getService() {
        return ServiceHolder.instance;
    }

}

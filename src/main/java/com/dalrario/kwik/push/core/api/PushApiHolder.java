/*
 * Hands out one shared PushApi built by RetrofitFactory with API routing and the networking
 * scheduler.
 */
package com.dalrario.kwik.push.core.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class PushApiHolder {

    public static PushApi getApi() {
        return PushApiHolder.ApiSingleton.api;
    }

    // Lazily created on first access to getApi().
    private static class ApiSingleton {
        /**
         * Initialized by the JVM's class-initialization lock, so concurrent first calls still
         * create exactly one instance.
         */
        static final PushApi api;

        static {
            ApiRouterConfig config = new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING);
            api = RetrofitFactory.newBuilder(config).build().create(PushApi.class);
        }
    }
}

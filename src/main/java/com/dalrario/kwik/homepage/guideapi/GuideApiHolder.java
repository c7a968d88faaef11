/*
 * Lazily creates one shared Retrofit GuideConfigService on the first getInstance call. The nested
 * holder class means JVM class initialisation builds it once, on first use.
 */
package com.dalrario.kwik.homepage.guideapi;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class GuideApiHolder {
    public static GuideConfigService getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final GuideConfigService instance = RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build().create(GuideConfigService.class);
    }


}

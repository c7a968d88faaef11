/*
 * Lazily builds one shared TagService. The nested holder class is only initialized on the first
 * getService call, and JVM class initialization runs that construction once, even when several
 * threads call at the same time.
 */
package com.dalrario.kwik.tag.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class TagServiceProvider {
    public static TagService getService() {
        return ServiceHolder.service;
    }

    private static class ServiceHolder {
        static final TagService service = RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build().create(TagService.class);
    }
}

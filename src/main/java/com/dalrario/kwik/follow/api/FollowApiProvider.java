/*
 * Gives one shared FollowApi instance, created on first access to getService.
 */
package com.dalrario.kwik.follow.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class FollowApiProvider {
    /**
     * The JVM initializes this holder class only when getService first reads service. That builds
     * the Retrofit client lazily and only once.
     */
    private static class ServiceHolder {
        static final FollowApi service = RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build().create(FollowApi.class);
    }

    public static FollowApi getService() {
        return ServiceHolder.service;
    }
}

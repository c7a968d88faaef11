package com.dalrario.kwik.mvlibrary.api

import com.dalrario.kwik.network.ApiRouterConfig
import com.dalrario.retrofit.RetrofitFactory
import com.dalrario.retrofit.scheduler.RxSchedulers
import com.dalrario.router.RouterType

object MVApiProvider {

  val api: MVTemplateApi
    get() = ApiHolder.api

  // Holder object so the API is only created on first access.
  private object ApiHolder {
    /**
     * Every read of api returns this one instance, built with the io scheduler.
     */
    val api: MVTemplateApi =
        RetrofitFactory.newBuilder(ApiRouterConfig(RouterType.API, RxSchedulers.ioScheduler)).build()
            .create(MVTemplateApi::class.java)
  }

}

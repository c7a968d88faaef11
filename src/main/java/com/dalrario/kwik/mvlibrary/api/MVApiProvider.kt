package com.dalrario.kwik.mvlibrary.api

import com.dalrario.kwik.http.ApiRouterConfig
import com.dalrario.retrofit.RetrofitFactory
import com.dalrario.retrofit.rx.RxSchedulers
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
        RetrofitFactory.create(ApiRouterConfig(RouterType.API, RxSchedulers.io)).build()
            .create(MVTemplateApi::class.java)
  }

}

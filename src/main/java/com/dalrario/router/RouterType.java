package com.dalrario.router;

import com.dalrario.router.route.ApiRoute;
import com.dalrario.router.route.BaseRoute;
import com.dalrario.router.route.HttpsRoute;
import com.dalrario.router.route.LiveRoute;
import com.dalrario.router.route.PayCheckRoute;
import com.dalrario.router.route.PayRoute;
import com.dalrario.router.route.UlogRoute;
import com.dalrario.router.route.UploadRoute;

/** Represents all type of routes, kept in priority. */
public enum RouterType {
  /**
   * About api host.
   */
  API(new ApiRoute()),

  /** About file upload. */
  UPLOAD(new UploadRoute()),

  /**
   * About ulog host.
   */
  ULOG(new UlogRoute()),

  /**
   * About https host.
   */
  HTTPS(new HttpsRoute()),

  /**
   * About pay(payment) host.
   */
  PAY(new PayRoute()),

  /**
   * About pay(payment) check host.
   */
  PAY_CHECK(new PayCheckRoute()),

  /**
   * About live host.
   */
  LIVE(new LiveRoute());

  private final BaseRoute mImpl;

  RouterType(BaseRoute impl) {
    mImpl = impl;
  }

  /**
   * Matches each route's name, e.g. "pay_check" gives PAY_CHECK. Returns null for an unknown or
   * null name, so callers must check the result.
   */
  static RouterType fromName(String name) {
    for (RouterType type : RouterType.values()) {
      if (type.getImpl().name.equals(name)) {
        return type;
      }
    }
    return null;
  }

  /**
   * This is the single shared route instance for this enum constant, so its state is global to the
   * process.
   */
  public BaseRoute getImpl() {
    return mImpl;
  }
}

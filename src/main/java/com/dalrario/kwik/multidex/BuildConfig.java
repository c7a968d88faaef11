package com.dalrario.kwik.multidex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrario.kwik.multidex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "india_liteGoogle";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String FLAVOR_country = "india_lite";
  public static final String FLAVOR_default = "google";
}

/*
 * Gson result reporting device details: result is fixed at 1 and data holds a nested object of
 * string fields plus integer screen dimensions.
 */
package com.dalrario.kwik.webview.jsbridge.model.device;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 设备信息结果
 *
 */
public final class DeviceInfoResult {

  @SerializedName("result")
  public final int result;

  @SerializedName("data")
  public DeviceInfo data;

  public DeviceInfoResult() {
    super();
    result = 1;
  }

  public static final class DeviceInfo {

    @SerializedName("model")
    public String model;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("systemVersion")
    public String systemVersion;
    @SerializedName("manufacturer")
    public String manufacturer;
    @SerializedName("networkType")
    public String networkType;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("locale")
    public String locale;

    /**
     * These are primitive ints, so an unset width or height is 0 rather than null like the string
     * fields.
     */
    @SerializedName("screenWidth")
    public int screenWidth;
    @SerializedName("screenHeight")
    public int screenHeight;

  }

}

/*
 * Gson model for title bar styling: colors as strings, and style type and bottom border as ints
 * that stay 0 when the JSON omits them.
 */
package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

/**
 *
 * {
 *   "backgroundColor": "#0",
 *   "textColor": "#f",
 *   "styleType": 1,
 *   "bottomBorder": 0
 * }
 *
 */
public final class TitleBarStyle {

  @SerializedName("backgroundColor")
  public String backgroundColor;

  @SerializedName("textColor")
  public String textColor;

  @SerializedName("styleType")
  public int styleType;

  @SerializedName("bottomBorder")
  public int bottomBorder;
}

/*
 * Gson request model for a dialog with a title, content and two optional buttons; each button has
 * text, a color type and a list of Action entries.
 */
package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.design.AppHolder;
import com.dalrario.kwik.model.Action;

import java.util.List;

/**
 *
 * 弹窗请求参数
 *
 */
public final class JsDialogParams {

  @SerializedName("title")
  public String title;
  @SerializedName("content")
  public String content;
  @SerializedName("negativeButton")
  public DialogButtonParams negativeButton;
  @SerializedName("positiveButton")
  public DialogButtonParams positiveButton;

  public static final class DialogButtonParams {
    @SerializedName("text")
    public String text;
    @SerializedName("colorType")
    public ColorType colorType;
    @SerializedName("actions")
    public List<Action> actions;
  }

  /**
   * Each constant reads its color from AppHolder's palette once, when the enum class initializes,
   * and keeps that int; later palette changes are not seen, and POSITIVE and NEUTRAL share the
   * default text color.
   */
  public enum ColorType {
    @SerializedName("positive")
    POSITIVE(AppHolder.getColorPalette().defaultTextColor),
    @SerializedName("negative")
    NEGATIVE(AppHolder.getColorPalette().negativeTextColor),
    @SerializedName("neutral")
    NEUTRAL(AppHolder.getColorPalette().defaultTextColor);

    public int mTextColorRes;

    ColorType(int textColorRes) {
      mTextColorRes = textColorRes;
    }
  }
}

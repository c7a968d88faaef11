package com.dalrario.kwik.webview.keyboard;

import com.dalrario.kwik.webview.R;

/** The title bar icons a page can name. */
public final class IconMapper {
  private IconMapper() {
  }

  /** The drawable of the icon named "back" or "close"; 0 for any other name. */
  public static int getIconRes(String icon) {
    switch (icon) {
      case "back":
        return R.drawable.ic_titlebar_back;
      case "close":
        return R.drawable.ic_titlebar_close;
      default:
        return 0;
    }
  }

  /** The word on the icon named "back" or "close" (its string); 0 for any other name. */
  public static int getIconWord(String icon) {
    switch (icon) {
      case "back":
        return R.string.button_back;
      case "close":
        return R.string.button_close;
      default:
        return 0;
    }
  }
}

package com.dalrario.kwik.design.actionbar;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;

/** Styles the controls of the app's title bars. */
public final class ActionBarHelper {
  private ActionBarHelper() {
  }

  /** Makes the view the title bar's back button: the dark back arrow. */
  public static void applyTo(ImageView backButton) {
    backButton.setImageDrawable(
        DesignDrawables.getTintedDrawable(R.drawable.ic_titlebar_back, R.color.color_000000_alpha_87));
  }

  /** Shows the icon on the bar: style 2 over a dark or camera screen (white), others as drawn. */
  public static void applyIcon(int style, ImageView view, int iconRes) {
    view.setImageDrawable(DesignDrawables.getTintedDrawable(iconRes, style == 2 ? R.color.color_ffffff : 0));
  }

  /** The title bar's title: the string resource, dark. */
  public static void setTitle(TextView title, int textRes) {
    title.setText(textRes);
    title.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_87));
  }

  /** The text beside the back button: where it goes back to. */
  public static void setBackText(TextView view, int textRes) {
    view.setText(textRes);
  }

  /** A title bar button showing the drawable resource, dark. */
  public static void setIcon(ImageView button, int drawableRes) {
    button.setImageDrawable(DesignDrawables.getTintedDrawable(drawableRes, R.color.color_000000_alpha_87));
  }
}

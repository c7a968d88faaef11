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

  /** The title bar's title: the string resource, dark. */
  public static void setTitle(TextView title, int textRes) {
    title.setText(textRes);
    title.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_87));
  }

  /** A text back button: the string resource, dark. */
  public static void setBackText(TextView back, int textRes) {
    back.setText(textRes);
    back.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_87));
  }

  /** A title bar button showing the drawable resource, dark. */
  public static void setIcon(ImageView button, int drawableRes) {
    button.setImageDrawable(DesignDrawables.getTintedDrawable(drawableRes, R.color.color_000000_alpha_87));
  }
}

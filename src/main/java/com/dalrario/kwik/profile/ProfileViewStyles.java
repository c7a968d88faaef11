package com.dalrario.kwik.profile;

import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;

public final class ProfileViewStyles {
    /**
     * Tints the icon with two translucent black colors.
     */
    public static void setCloseIcon(ImageView imageView, int iconRes) {
        imageView.setImageDrawable(DesignDrawables.getTintedDrawable(iconRes, R.color.color_000000_alpha_72, R.color.color_000000_alpha_38, true));
    }

    public static void setWhiteIcon(ImageView imageView, int iconRes) {
        imageView.setImageDrawable(DesignDrawables.getTintedDrawable(iconRes, R.color.color_ffffff));
    }

    /**
     * setBackground exists from API 16. Older devices use setBackgroundDrawable, and both branches
     * build the same drawable.
     */
    public static void setRoundedBackground(ImageView imageView, int colorRes, int radiusPx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(DesignDrawables.createRoundedBackground(colorRes, radiusPx));
        } else {
            imageView.setBackgroundDrawable(DesignDrawables.createRoundedBackground(colorRes, radiusPx));
        }
    }

    public static void setTextBackground(TextView textView, int colorRes, int radiusPx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(DesignDrawables.createRoundedBackground(colorRes, radiusPx));
        } else {
            textView.setBackgroundDrawable(DesignDrawables.createRoundedBackground(colorRes, radiusPx));
        }
    }

    /**
     * Same behavior as setTextBackground, with the same API 16 split.
     */
    public static void setRoundBackground(TextView textView, int colorRes, int radiusPx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(DesignDrawables.createRoundedBackground(colorRes, radiusPx));
        } else {
            textView.setBackgroundDrawable(DesignDrawables.createRoundedBackground(colorRes, radiusPx));
        }
    }
}

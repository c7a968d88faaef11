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
    public static void setCloseIcon(ImageView imageView, int i) {
        imageView.setImageDrawable(DesignDrawables.getTintedDrawable(i, R.color.color_000000_alpha_72, R.color.color_000000_alpha_38, true));
    }

    public static void setWhiteIcon(ImageView imageView, int i) {
        imageView.setImageDrawable(DesignDrawables.getTintedDrawable(i, R.color.color_ffffff));
    }

    /**
     * setBackground exists from API 16. Older devices use setBackgroundDrawable, and both branches
     * build the same drawable.
     */
    public static void setRoundedBackground(ImageView imageView, int i, int i2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(DesignDrawables.createRoundedBackground(i, i2));
        } else {
            imageView.setBackgroundDrawable(DesignDrawables.createRoundedBackground(i, i2));
        }
    }

    public static void setTextBackground(TextView textView, int i, int i2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(DesignDrawables.createRoundedBackground(i, i2));
        } else {
            textView.setBackgroundDrawable(DesignDrawables.createRoundedBackground(i, i2));
        }
    }

    /**
     * Same behavior as setTextBackground, with the same API 16 split.
     */
    public static void setRoundBackground(TextView textView, int i, int i2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(DesignDrawables.createRoundedBackground(i, i2));
        } else {
            textView.setBackgroundDrawable(DesignDrawables.createRoundedBackground(i, i2));
        }
    }
}

/*
 * Looks up resources through the application context. Text and strings are taken from the current
 * activity when there is one, and from the application context otherwise. getString also fills
 * numbered "${i}" placeholders with its arguments.
 */
package com.dalrario.kwik.util;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.util.CollectionUtils;

public final class ResourceUtils {
    public static int getColor(int resId) {
        return AppContext.get().getResources().getColor(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return AppContext.get().getResources().getDimensionPixelSize(resId);
    }

    public static CharSequence getText(int resId) {
        BaseActivity activity = AppContext.getCurrentActivity();
        if (activity == null) {
            return AppContext.get().getText(resId);
        } else {
            return activity.getText(resId);
        }
    }

    public static <T extends Drawable> T getDrawable(int resId) {
        // The cast is unchecked and T is chosen by the caller, so a mismatched type fails with a
        // ClassCastException where the result is assigned.
        return (T) AppContext.get().getResources().getDrawable(resId);
    }

    public static String getString(int resId, Object... args) {
        BaseActivity activity = AppContext.getCurrentActivity();
        String defaultValue;
        if (activity == null) {
            defaultValue = AppContext.get().getString(resId);
        } else {
            defaultValue = activity.getString(resId);
        }
        if (!CollectionUtils.isEmpty(args)) {
            for (int i = 0; i < args.length; i++) {
                // Every occurrence of each placeholder is replaced. For example, "Hi ${0}, ${1}"
                // with ("Ann", 3) gives "Hi Ann, 3", and a null argument becomes "null".
                defaultValue = defaultValue.replace("${" + i + "}", String.valueOf(args[i]));
            }
        }
        return defaultValue;
    }
}

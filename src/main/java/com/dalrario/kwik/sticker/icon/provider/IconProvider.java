package com.dalrario.kwik.sticker.icon.provider;

import android.graphics.drawable.Drawable;

/** Where an icon sticker's picture comes from. */
public interface IconProvider {
  Drawable createDrawable();
}

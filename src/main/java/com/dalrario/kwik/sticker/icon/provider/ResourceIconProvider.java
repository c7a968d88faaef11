package com.dalrario.kwik.sticker.icon.provider;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.util.ResourceUtils;

/** A picture from the app's drawables. */
public final class ResourceIconProvider implements IconProvider {
  private final int resourceId;

  public ResourceIconProvider(int resourceId) {
    this.resourceId = resourceId;
  }

  @Override
  public Drawable createDrawable() {
    return ResourceUtils.getDrawable(resourceId);
  }
}

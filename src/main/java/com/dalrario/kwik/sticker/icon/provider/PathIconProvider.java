package com.dalrario.kwik.sticker.icon.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.app.AppContext;

/** A picture from a file (a "file://" URI or a path); an unreadable file gives an empty 1x1 one. */
public final class PathIconProvider implements IconProvider {
  private final String path;

  public PathIconProvider(String path) {
    this.path = path;
  }

  @Override
  public Drawable createDrawable() {
    Bitmap bitmap = BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
    return new BitmapDrawable(AppContext.get().getResources(), bitmap);
  }
}

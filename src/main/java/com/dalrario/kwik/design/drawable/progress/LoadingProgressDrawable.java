package com.dalrario.kwik.design.drawable.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A progress bar's drawable: a track with the done part (the level, 0 to 10000) filled over it. */
public class LoadingProgressDrawable extends Drawable {
  private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);

  public LoadingProgressDrawable() {
    track.setColor(0x33FFFFFF);
    done.setColor(Color.WHITE);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawRect(getBounds(), track);
    float right = getBounds().left + getBounds().width() * getLevel() / 10000f;
    canvas.drawRect(getBounds().left, getBounds().top, right, getBounds().bottom, done);
  }

  @Override
  protected boolean onLevelChange(int level) {
    invalidateSelf();
    return true;
  }

  @Override
  public void setAlpha(int alpha) {
    done.setAlpha(alpha);
    track.setAlpha(0x33 * alpha / 255);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    done.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}

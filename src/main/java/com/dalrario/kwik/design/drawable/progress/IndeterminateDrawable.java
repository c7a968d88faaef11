package com.dalrario.kwik.design.drawable.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/** A spinning arc in one colour, the drawable of a progress that has no end. */
public class IndeterminateDrawable extends Drawable implements Animatable {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF arc = new RectF();
  private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);

  public IndeterminateDrawable() {
    paint.setStyle(Paint.Style.STROKE);
    rotation.setDuration(1000);
    rotation.setRepeatCount(ValueAnimator.INFINITE);
    rotation.setInterpolator(new LinearInterpolator());
    rotation.addUpdateListener(animation -> invalidateSelf());
  }

  public void setColor(int color) {
    paint.setColor(color);
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    float stroke = Math.max(1f, Math.min(getBounds().width(), getBounds().height()) / 8f);
    paint.setStrokeWidth(stroke);
    arc.set(getBounds());
    arc.inset(stroke / 2, stroke / 2);
    canvas.drawArc(arc, (Float) rotation.getAnimatedValue(), 270f, false, paint);
  }

  @Override
  public void start() {
    rotation.start();
  }

  @Override
  public void stop() {
    rotation.cancel();
  }

  @Override
  public boolean isRunning() {
    return rotation.isRunning();
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}

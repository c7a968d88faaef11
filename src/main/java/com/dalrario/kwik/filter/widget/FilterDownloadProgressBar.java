/*
 * Draws the progress bar as a ring: a full background circle, then an arc that starts at the top
 * and grows clockwise with progress/max. onSizeChanged builds the arc bounds as the largest
 * centred square in the view, inset by half the stroke width so the stroke stays inside the view.
 * setProgressArcWidth rebuilds those bounds from the stored centre and radius. Stroke width and
 * colours come from dp and color resources in init, and each setter calls invalidate so the change
 * is redrawn.
 */
package com.dalrario.kwik.filter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalrario.kwik.filter.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

public class FilterDownloadProgressBar extends ProgressBar {

  private float radius, centerX, centerY;

  private final RectF arcBounds = new RectF();

  private float progressArcWidth;
  private int progressArcColor, progressArcBackgroundColor;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public FilterDownloadProgressBar(Context context) {
    this(context, null);
  }

  public FilterDownloadProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    progressArcWidth = DimenUtils.dpToPx(2.5f);
    progressArcColor = ResourceUtils.getColor(R.color.color_ffffff);

    progressArcBackgroundColor = ResourceUtils.getColor(R.color.color_000000_alpha_54);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(progressArcWidth);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    // super.onDraw is not called, so only the two arcs drawn here appear, not the inherited
    // progress drawable.
    drawProgress(canvas);
  }

  private void drawProgress(Canvas canvas) {
    paint.setColor(progressArcBackgroundColor);
    canvas.drawArc(arcBounds, 0, 360, false, paint);

    paint.setColor(progressArcColor);
    // The sweep is progress as a share of 360 degrees, drawn from -90 (the top). For example,
    // progress 25 of max 100 sweeps 90 degrees.
    canvas.drawArc(arcBounds, -90, getProgress() * 360.0f / getMax(), false, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    // The halves use integer division before the float is stored, so w=101 gives centerX 50.
    centerX = w / 2;
    centerY = h / 2;
    radius = Math.min(centerX, centerY);

    arcBounds.top = centerY - radius;
    arcBounds.bottom = centerY + radius;
    arcBounds.left = centerX - radius;
    arcBounds.right = centerX + radius;
    // For a 100x60 view: the centre is (50,30) and the radius is 30, so the square runs from 20 to
    // 80 across and 0 to 60 down, shrunk by half the stroke on each side.
    arcBounds.inset(progressArcWidth / 2f, progressArcWidth / 2f);
  }

  public void setProgressArcWidth(float progressArcWidth) {
    this.progressArcWidth = progressArcWidth;
    paint.setStrokeWidth(progressArcWidth);
    // Bounds are rebuilt from the centre and radius rather than insetting the current rect, so the
    // old inset does not add up.
    arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    arcBounds.inset(progressArcWidth / 2f, progressArcWidth / 2f);
    invalidate();
  }

  public void setProgressArcColor(int progressArcColor) {
    this.progressArcColor = progressArcColor;
    invalidate();
  }

  public void setProgressArcBackgroundColor(int progressArcBackgroundColor) {
    this.progressArcBackgroundColor = progressArcBackgroundColor;
    invalidate();
  }

}

package com.dalrario.kwik.moveeffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.moveeffect.presenter.model.MovePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the move effect is drawn over the preview: a finger's drag is a path, in the pixels of the
 * video shown fitted and centred in this view. It draws the motion paths (white) and masks (red)
 * it is given, and the path being drawn.
 */
public class MovePathView extends View {
  /** Hears a path once the finger is lifted. */
  public interface OnPathListener {
    void onPath(MovePath path);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private List<MovePath> motionPaths = new ArrayList<>();
  private List<MovePath> maskPaths = new ArrayList<>();
  private MovePath drawing;
  private int videoWidth = 1;
  private int videoHeight = 1;
  private OnPathListener listener;

  public MovePathView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(6);
  }

  public void setVideoSize(int width, int height) {
    videoWidth = Math.max(1, width);
    videoHeight = Math.max(1, height);
  }

  public void setPaths(List<MovePath> motionPaths, List<MovePath> maskPaths) {
    this.motionPaths = motionPaths;
    this.maskPaths = maskPaths;
    invalidate();
  }

  public void setOnPathListener(OnPathListener listener) {
    this.listener = listener;
  }

  private float scale() {
    return Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float scale = scale();
    if (scale <= 0) {
      return false;
    }
    float x = Math.max(0, Math.min(videoWidth, (event.getX() - (getWidth() - videoWidth * scale) / 2) / scale));
    float y = Math.max(0, Math.min(videoHeight, (event.getY() - (getHeight() - videoHeight * scale) / 2) / scale));
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        drawing = new MovePath();
        drawing.points.add(new PointF(x, y));
        break;
      case MotionEvent.ACTION_MOVE:
        if (drawing != null) {
          drawing.points.add(new PointF(x, y));
        }
        break;
      case MotionEvent.ACTION_UP:
        if (drawing != null) {
          drawing.points.add(new PointF(x, y));
          MovePath path = drawing;
          drawing = null;
          listener.onPath(path);
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        drawing = null;
        break;
      default:
        break;
    }
    invalidate();
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float scale = scale();
    canvas.translate((getWidth() - videoWidth * scale) / 2, (getHeight() - videoHeight * scale) / 2);
    canvas.scale(scale, scale);
    paint.setColor(Color.WHITE);
    for (MovePath path : motionPaths) {
      drawPath(canvas, path);
    }
    if (drawing != null) {
      drawPath(canvas, drawing);
    }
    paint.setColor(Color.RED);
    for (MovePath path : maskPaths) {
      drawPath(canvas, path);
    }
  }

  private void drawPath(Canvas canvas, MovePath path) {
    for (int i = 1; i < path.points.size(); i++) {
      PointF from = path.points.get(i - 1);
      PointF to = path.points.get(i);
      canvas.drawLine(from.x, from.y, to.x, to.y, paint);
    }
  }
}

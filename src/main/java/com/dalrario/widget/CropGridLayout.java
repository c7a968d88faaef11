package com.dalrario.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dalrario.util.DimenUtils;

/**
 * The crop frame drawn over a video: a rectangle with a 3x3 grid, kept as fractions of the view
 * (0..1). A finger near a corner drags that corner, one inside moves the whole frame. The frame
 * stays inside the view, no smaller than the minimum crop size (frame pixels, turned into view
 * pixels by the target density), and no smaller than 1/maxScale nor larger than 1/minScale of
 * the view on each side.
 */
public class CropGridLayout extends FrameLayout {
  private static final int CORNER_SLOP = DimenUtils.dpToPx(24);

  private final RectF crop = new RectF(0, 0, 1, 1);
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float density = 1f;
  private float minScale = 1f;
  private float maxScale = 1f;
  private int minCropWidth;
  private int minCropHeight;
  private int dragCorner = -1;
  private float lastX;
  private float lastY;

  public CropGridLayout(Context context) {
    this(context, null);
  }

  public CropGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(0xffffffff);
    paint.setStrokeWidth(DimenUtils.dpToPx(1));
  }

  /**
   * Whether changes to the frame animate (here the frame follows at once) and whether its grid
   * fades in.
   */
  public void setCropAnimation(boolean animateChanges, boolean animateGrid) {
    if (animateGrid) {
      setAlpha(0f);
      animate().alpha(1f).setDuration(200).start();
    }
  }

  /** Frame pixels per view pixel. */
  public void setTargetDensity(float density) {
    this.density = density > 0 ? density : 1f;
  }

  public void setScaleLimit(float minScale, float maxScale) {
    this.minScale = minScale;
    this.maxScale = maxScale;
  }

  public void setMinCropWidth(int minCropWidth) {
    this.minCropWidth = minCropWidth;
  }

  public void setMinCropHeight(int minCropHeight) {
    this.minCropHeight = minCropHeight;
  }

  /** null: the whole frame. */
  public void setCropInfo(RectF cropInfo) {
    crop.set(cropInfo != null ? cropInfo : new RectF(0, 0, 1, 1));
    invalidate();
  }

  /** The frame as fractions of the view: left, top, right, bottom in 0..1. */
  public RectF getCropInfo() {
    return new RectF(crop);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float w = getWidth();
    float h = getHeight();
    RectF box = new RectF(crop.left * w, crop.top * h, crop.right * w, crop.bottom * h);
    canvas.drawRect(box, paint);
    for (int i = 1; i < 3; i++) {
      float x = box.left + box.width() * i / 3;
      float y = box.top + box.height() * i / 3;
      canvas.drawLine(x, box.top, x, box.bottom, paint);
      canvas.drawLine(box.left, y, box.right, y, paint);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float w = getWidth();
    float h = getHeight();
    if (w <= 0 || h <= 0) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        dragCorner = cornerAt(event.getX(), event.getY(), w, h);
        lastX = event.getX();
        lastY = event.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        float dx = (event.getX() - lastX) / w;
        float dy = (event.getY() - lastY) / h;
        lastX = event.getX();
        lastY = event.getY();
        if (dragCorner < 0) {
          moveBy(dx, dy);
        } else {
          resize(dragCorner, dx, dy, w, h);
        }
        invalidate();
        return true;
      default:
        dragCorner = -1;
        return true;
    }
  }

  // 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1 none.
  private int cornerAt(float x, float y, float w, float h) {
    float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom},
        {crop.left, crop.bottom}};
    for (int i = 0; i < corners.length; i++) {
      if (Math.abs(corners[i][0] * w - x) <= CORNER_SLOP && Math.abs(corners[i][1] * h - y) <= CORNER_SLOP) {
        return i;
      }
    }
    return -1;
  }

  private void moveBy(float dx, float dy) {
    dx = Math.max(-crop.left, Math.min(dx, 1 - crop.right));
    dy = Math.max(-crop.top, Math.min(dy, 1 - crop.bottom));
    crop.offset(dx, dy);
  }

  private void resize(int corner, float dx, float dy, float w, float h) {
    float minWidth = Math.max(minCropWidth / density / w, 1 / Math.max(maxScale, 1f));
    float minHeight = Math.max(minCropHeight / density / h, 1 / Math.max(maxScale, 1f));
    float maxSide = Math.min(1f, 1 / Math.max(minScale, 1e-3f));
    if (corner == 0 || corner == 3) {
      crop.left = clamp(crop.left + dx, Math.max(0, crop.right - maxSide), crop.right - minWidth);
    } else {
      crop.right = clamp(crop.right + dx, crop.left + minWidth, Math.min(1, crop.left + maxSide));
    }
    if (corner == 0 || corner == 1) {
      crop.top = clamp(crop.top + dy, Math.max(0, crop.bottom - maxSide), crop.bottom - minHeight);
    } else {
      crop.bottom = clamp(crop.bottom + dy, crop.top + minHeight, Math.min(1, crop.top + maxSide));
    }
  }

  private static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(value, max));
  }
}

/*
 * A draggable cover thumbnail that slides horizontally inside its parent and reports its place as
 * a progress fraction. onSizeChanged computes the travel distance, and touch drags move the view
 * by translationX, so progress is translation divided by that distance. setProgress goes the other
 * way and places the view from a stored fraction. Size comes from onMeasure, which fits the
 * content to aspectRatio. The image is drawn clipped to a rounded rectangle inside the padding.
 */
package com.dalrario.kwik.publish.cover.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.publish.R;
import com.dalrario.util.DimenUtils;

public final class PublishCoverIndicatorView extends AppCompatImageView {
  public static final int CORNER_RADIUS = DimenUtils.dpToPx(2.0F);
  public static final int BORDER_WIDTH = DimenUtils.dpToPx(2.0F);
  public static final int ELEVATION = DimenUtils.dpToPx(1.0F);

  private final Path clipPath = new Path();
  private final Rect clipBounds = new Rect();
  private final RectF clipRect = new RectF();

  /**
   * Width divided by height of the content area, applied in onMeasure; for example 0.75 gives a
   * portrait thumbnail.
   */
  private float aspectRatio = 1;
  /**
   * Fraction of maxOffset. Drags keep it between 0 and 1 because the translation is clamped first.
   */
  private float progress;
  /**
   * Zero until the first onSizeChanged, which is why setProgress skips repositioning while it is
   * zero.
   */
  private float maxOffset;
  private PublishCoverSeekBar.OnSeekBarChangeListener listener;
  /**
   * Touch x in this view's own coordinates. Since the view moves with the finger, each move's
   * getX() minus downX is the movement since the last applied translation, which keeps the grab
   * point under the finger.
   */
  private float downX;

  public PublishCoverIndicatorView(Context context) {
    this(context, null);
  }

  public PublishCoverIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.CENTER_CROP);
    setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, BORDER_WIDTH));
    androidx.core.view.ViewCompat.setElevation(this, ELEVATION);
    // The placeholder shows until a bitmap is set through the seek bar.
    setImageResource(R.drawable.img_placeholder_tag);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.save();
    canvas.getClipBounds(clipBounds);
    // Rect.inset shrinks both sides by the same amount, so left padding trims both left and right
    // and top padding trims both top and bottom. The background stays visible around the clipped
    // image as a frame.
    clipBounds.inset(getPaddingLeft(), getPaddingTop());
    clipRect.set(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);
    clipPath.reset();
    clipPath.addRoundRect(clipRect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CCW);
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldw, int oldh) {
    super.onSizeChanged(width, height, oldw, oldh);
    // The cast needs the parent to give this view margin layout params.
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
    // Horizontal distance the indicator can travel inside its parent.
    maxOffset =
        ((ViewGroup) getParent()).getMeasuredWidth() - getMeasuredWidth() - params.leftMargin
            - params.rightMargin;
    // Re-applies the stored progress to the new travel range. For example, a 300px parent, a 40px
    // view and 5px margins give maxOffset 250.
    updateTranslation();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        if (listener != null) {
          listener.onSeekStart();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Adds the finger delta to the current translation and clamps it to the range 0 to
        // maxOffset.
        setTranslationX(
            Math.min(Math.max(0, getTranslationX() + (event.getX() - downX)), maxOffset));
        // For example, a translation of 125 with maxOffset 250 gives progress 0.5.
        progress = getTranslationX() / maxOffset;
        if (listener != null) {
          listener.onProgressChanged(progress);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (listener != null) {
          listener.onSeekEnd();
        }
        break;
    }
    // Consumes every event so that the following move and up events are delivered here.
    return true;
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = progress;
    // Before layout the value is only stored, and onSizeChanged positions the view later.
    if (maxOffset != 0) {
      updateTranslation();
    }
    // The listener is also told about progress set from code, not only about drags.
    if (listener != null) {
      listener.onProgressChanged(progress);
    }
  }

  private void updateTranslation() {
    setTranslationX(maxOffset * progress);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Despite their names, specModeW holds the height mode and specModeH holds the width mode. An
    // exact height derives the width as height times the ratio. Otherwise, an exact width derives
    // the height. If neither is exact, the dimension that overshoots the ratio is shrunk. Example:
    // an exact height of 100 with ratio 0.75 gives a width of 75.
    int specModeW = MeasureSpec.getMode(heightMeasureSpec);
    int specModeH = MeasureSpec.getMode(widthMeasureSpec);

    int defaultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    // Padding is removed so that the ratio applies to the content only, then added back
    // afterwards.
    defaultHeight -= getPaddingTop() + getPaddingBottom();
    defaultWidth -= getPaddingLeft() + getPaddingRight();
    int resultWidth = defaultWidth;
    int resultHeight = defaultHeight;

    if (specModeW != MeasureSpec.EXACTLY) {
      if (specModeH == MeasureSpec.EXACTLY) {
        resultHeight = (int) Math.ceil(resultWidth / aspectRatio);
      } else if ((float) resultWidth > (float) resultHeight * aspectRatio) {
        resultWidth = (int) Math.ceil(resultHeight * aspectRatio);
      } else {
        resultHeight = (int) Math.ceil(resultWidth / aspectRatio);
      }
    } else {
      resultWidth = (int) Math.ceil(resultHeight * aspectRatio);
    }

    resultWidth += getPaddingLeft() + getPaddingRight();
    resultHeight += getPaddingTop() + getPaddingBottom();

    // Writes the computed size into the layout params as well as the measured size.
    getLayoutParams().width = resultWidth;
    getLayoutParams().height = resultHeight;

    super.onMeasure(MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY));
  }

  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    // The parent relayout leads to a new onMeasure and, when the size changes, a fresh maxOffset.
    getParent().requestLayout();
  }

  public void setOnSeekBarChangeListener(PublishCoverSeekBar.OnSeekBarChangeListener listener) {
    this.listener = listener;
  }
}

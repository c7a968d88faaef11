/*
 * A horizontal strip that fills itself with child views supplied by a RulerAdapter and clips all
 * of them to rounded corners. setAdapter builds the children in index order, passing each one its
 * bitmap Observable through the adapter's bindView.
 */
package com.dalrario.kwik.publish.cover.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrario.util.DimenUtils;

import io.reactivex.Observable;

public final class PublishCoverRulerView extends LinearLayout {
  public static final int RADIUS = DimenUtils.dpToPx(4.0F);

  private final Path clipPath = new Path();
  private final Rect clipBounds = new Rect();
  private final RectF clipRect = new RectF();
  private PublishCoverSeekBar.RulerAdapter adapter;

  public PublishCoverRulerView(Context context) {
    this(context, null);
  }

  public PublishCoverRulerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    canvas.save();
    canvas.getClipBounds(clipBounds);
    clipRect.set(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);
    clipPath.reset();
    clipPath.addRoundRect(clipRect, RADIUS, RADIUS, Path.Direction.CCW);
    // Clipping here, around dispatchDraw, rounds the children's drawing as well as the
    // container's.
    canvas.clipPath(clipPath);
    super.dispatchDraw(canvas);
    canvas.restore();
  }

  /**
   * Replaces all existing children. The adapter must be non-null, because getCount is called on it
   * directly.
   */
  public void setAdapter(PublishCoverSeekBar.RulerAdapter adapter) {
    this.adapter = adapter;
    removeAllViews();
    for (int i = 0; i < this.adapter.getCount(); i++) {
      View view = this.adapter.createView(i, this);
      Observable<Bitmap> bitmap = this.adapter.getBitmap(i);
      // Binding happens before addView, so each view gets its bitmap source before it is attached.
      this.adapter.bindView(view, bitmap);
      addView(view);
    }
    // The parent must re-measure, because the child count and widths may have changed.
    getParent().requestLayout();
  }
}

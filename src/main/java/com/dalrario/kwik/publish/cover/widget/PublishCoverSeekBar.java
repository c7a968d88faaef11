/*
 * A cover-frame picker that inflates a layout holding a ruler strip and an indicator, then
 * forwards its public calls to them. The adapter goes to the ruler, while progress, aspect ratio,
 * the bitmap and the listener go to the indicator. dispatchTouchEvent rewrites the down event so
 * that a tap anywhere on the bar grabs the indicator and moves it to the finger.
 */
package com.dalrario.kwik.publish.cover.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.publish.R;

import io.reactivex.Observable;

public final class PublishCoverSeekBar extends FrameLayout {
  private PublishCoverRulerView ruler;
  private PublishCoverIndicatorView indicator;

  public PublishCoverSeekBar(Context context) {
    this(context, null);
  }

  public PublishCoverSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.publish_cover_seekbar, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // These are resolved only when this bar is inflated from XML. The setters below dereference
    // them without checks.
    ruler = findViewById(R.id.cover_ruler_view);
    indicator = findViewById(R.id.cover_indicator_view);
  }

  public void setAdapter(RulerAdapter adapter) {
    ruler.setAdapter(adapter);
  }

  public void setAspectRatio(float aspectRatio) {
    indicator.setAspectRatio(aspectRatio);
  }

  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    indicator.setOnSeekBarChangeListener(listener);
  }

  public float getProgress() {
    return indicator.getProgress();
  }

  public void setProgress(float progress) {
    indicator.setProgress(progress);
  }

  public void setImageBitmap(Bitmap bitmap) {
    indicator.setImageBitmap(bitmap);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // Deliver the down event at the indicator's center so it gets the touch,
      // then replay the real position as a move to jump the indicator there.
      MotionEvent e2 = MotionEvent.obtain(ev);
      e2.setLocation(
          indicator.getX() + indicator.getMeasuredWidth() / 2,
          indicator.getY() + indicator.getMeasuredHeight() / 2);
      // Only the down event's dispatch result is returned, and it decides whether this frame keeps
      // receiving the gesture.
      boolean processed = super.dispatchTouchEvent(e2);
      e2.recycle();
      // The indicator recorded downX at its own center, so this move's delta is the distance from
      // that center to the real touch. Its center jumps under the finger, clamped to the track.
      ev.setAction(MotionEvent.ACTION_MOVE);
      super.dispatchTouchEvent(ev);
      return processed;
    } else {
      return super.dispatchTouchEvent(ev);
    }
  }

  /**
   * onSeekStart fires on down and onSeekEnd fires on up or cancel. onProgressChanged fires on each
   * move and on every setProgress.
   */
  public interface OnSeekBarChangeListener {
    void onSeekStart();

    void onProgressChanged(float progress);

    void onSeekEnd();
  }

  /**
   * The ruler calls these for each index from 0 to getCount minus 1, in the order createView,
   * getBitmap, bindView.
   */
  public interface RulerAdapter {
    int getCount();

    View createView(int index, ViewGroup parent);

    Observable<Bitmap> getBitmap(int index);

    void bindView(View view, Observable<Bitmap> bitmap);
  }
}

/*
 * A preview texture view that, once given a nonzero width-to-height ratio, sizes itself to keep
 * that ratio when measured; with ratio 0 it measures as its parent class does. setRatio stores the
 * ratio, switches any existing layout params to wrap content and requests a layout, so that
 * onMeasure runs again with the new ratio.
 */
package com.dalrario.kwik.edit.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.video.editorsdk2.PreviewTextureView;

import java.util.ArrayList;
import java.util.List;

public class VideoEditPlayerView extends PreviewTextureView {
  private float ratio;
  private List<Object> items = new ArrayList<>();

  public VideoEditPlayerView(Context context) {
    this(context, null);
  }

  public VideoEditPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
    if (getLayoutParams() != null) {
      // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the parent hands down AT_MOST or UNSPECIFIED
      // specs and onMeasure can derive one side from the ratio instead of keeping a fixed size.
      getLayoutParams().width = -2;
      getLayoutParams().height = -2;
    }
    requestLayout();
  }

  // Keeps width / height equal to the ratio unless both dimensions are fixed.
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A ratio of 0 (the default until setRatio is called) keeps the plain measurement and also
    // keeps the divisions below from dividing by zero.
    if (this.ratio == 0.0F) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    } 
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    // If both sides are exact, the given size is kept and the ratio is ignored.
    if (heightMode != View.MeasureSpec.EXACTLY || widthMode != View.MeasureSpec.EXACTLY) {
      // Adding 0.5 before the int cast rounds to the nearest pixel: a height of 1000 with ratio
      // 0.5625 gives (int)(562.5 + 0.5) = 563.
      if (heightMode == View.MeasureSpec.EXACTLY) {
        width = (int)((height * this.ratio) + 0.5F);
      } else if (widthMode == View.MeasureSpec.EXACTLY) {
        height = (int)((width / this.ratio) + 0.5F);
      } else if (width > height * this.ratio) {
        width = (int)((height * this.ratio) + 0.5F);
      } else {
        height = (int)((width / this.ratio) + 0.5F);
      }
    } 
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
  }
}

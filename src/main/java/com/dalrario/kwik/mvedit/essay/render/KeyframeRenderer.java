/*
 * Animates the bound view between keyframes listed in the render parameters each time progress is
 * set. It finds the keyframes around the progress and interpolates pivot, scale, rotation,
 * translation and view alpha between them. It also picks a text colour, with an optional shadow,
 * from the earlier keyframe's colour list.
 */
package com.dalrario.kwik.mvedit.essay.render;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.dalrario.kwik.mvedit.essay.EssayConfig.Transform;
import com.dalrario.kwik.mvedit.essay.EssayViewFactory;
import com.dalrario.util.CollectionUtils;

import java.util.List;

/**
 * 关键帧动画的文本渲染器.
 */

public abstract class KeyframeRenderer extends BaseTextRenderer {

  @Override
  public void setProgress(float progress) {
    super.setProgress(progress);
    applyKeyframes(progress);
  }

  /**
   * Expects transforms sorted by time. preFrame is the last keyframe at or before the progress,
   * and curFrame is the first one after it, or the last one. With times 0, 0.5 and 1, progress 0.3
   * gives 0 and 0.5, and progress 1.2 gives the last keyframe for both. If progress comes before
   * the first keyframe, preFrame stays null and nothing is applied.
   */
  private void applyKeyframes(float currentProgress) {
    if (getStyle() == null || CollectionUtils.isEmpty(getStyle().transforms)) {
      return;
    }
    List<Transform> transforms = getStyle().transforms;
    Transform preFrame = null;
    Transform curFrame = null;
    for (int i = 0; i < transforms.size(); i++) {
      Transform transform = transforms.get(i);
      if (transform.time <= currentProgress) {
        preFrame = transform;
      }
      if (transform.time > currentProgress || i == transforms.size() - 1) {
        curFrame = transform;
        break;
      }
    }
    if (preFrame != null && curFrame != null){
      lerpTransform(preFrame, curFrame, currentProgress);
    }
  }

  private void lerpTransform(Transform prevKeyframe, Transform nextKeyframe, float currentTime) {
    Interpolator interpolator = EssayViewFactory.interpolatorFor(prevKeyframe.interpolator);
    int[] colors = prevKeyframe.colors;
    // Here alpha is the interpolated fraction between the keyframes, not opacity. When both frames
    // are the same, it is fixed at 1 to avoid dividing by zero time.
    float alpha = prevKeyframe == nextKeyframe ? 1f : interpolator.getInterpolation(
            (currentTime - prevKeyframe.time) / (nextKeyframe.time - prevKeyframe.time));

    getView().setPivotX(lerp(prevKeyframe.pivotX, nextKeyframe.pivotX, alpha) * getViewWidth());
    getView().setPivotY(lerp(prevKeyframe.pivotY, nextKeyframe.pivotY, alpha) * getViewHeight());

    getView().setScaleX(lerp(prevKeyframe.scaleX, nextKeyframe.scaleX, alpha));
    getView().setScaleY(lerp(prevKeyframe.scaleY, nextKeyframe.scaleY, alpha));

    getView().setRotation(lerp(prevKeyframe.rotation, nextKeyframe.rotation, alpha));

    // A non-zero fraction of the parent's measured size takes precedence. Otherwise the
    // translation is read in dp.
    float tx = prevKeyframe.translateXRelativeParent != 0 ? toPixelsX(prevKeyframe.translateXRelativeParent) : EssayViewFactory.dpToPx(prevKeyframe.translateX);
    float tx1 = nextKeyframe.translateXRelativeParent != 0 ? toPixelsX(nextKeyframe.translateXRelativeParent) : EssayViewFactory.dpToPx(nextKeyframe.translateX);
    float ty = prevKeyframe.translateYRelativeParent != 0 ? toPixelsY(prevKeyframe.translateYRelativeParent) : EssayViewFactory.dpToPx(prevKeyframe.translateY);
    float ty1 = nextKeyframe.translateYRelativeParent != 0 ? toPixelsY(nextKeyframe.translateYRelativeParent) : EssayViewFactory.dpToPx(nextKeyframe.translateY);
    getView().setTranslationX(lerp(tx, tx1, alpha));
    getView().setTranslationY(lerp(ty, ty1, alpha));

    getView().setAlpha(lerp(prevKeyframe.alpha, nextKeyframe.alpha, alpha));

    if (!CollectionUtils.isEmpty(colors)) {
      // Steps through the earlier keyframe's colours by fraction: with 3 colours, 0.5 selects
      // index 1, and 1.0 gives 3, which is clamped to 2. Out-of-range interpolator output is
      // clamped the same way.
      int colorIndex = (int)Math.min(Math.max(0f, alpha * colors.length), colors.length - 1);
      int shadowColor = colors[colorIndex];

      getView().setTextColor(colors[colorIndex]);
      if (prevKeyframe.shadowRadius > 0) {
        // Switched to a software layer before the shadow is applied.
        getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        getView().setShadowLayer(EssayViewFactory.dpToPx((float) prevKeyframe.shadowRadius), 0, 0, shadowColor);
      }
    }
  }

  private float lerp(float start, float stop, float amount) {
    return start + (stop - start) * amount;
  }

  private float toPixelsX(float relative) {
    // Requires the view to sit inside a ViewGroup that has already been measured; before
    // measuring, the width is 0.
    return ((ViewGroup) getView().getParent()).getMeasuredWidth() * relative;
  }

  private float toPixelsY(float relative) {
    return ((ViewGroup) getView().getParent()).getMeasuredHeight() * relative;
  }
}

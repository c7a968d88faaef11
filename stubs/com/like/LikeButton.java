// Stand-in for the LikeButton widget library (com.like), which no registry serves: a heart icon
// that shows the like or the unlike drawable by its state, with no burst animation. Only the
// members its callers use, under the names they use.
package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout {
  private final ImageView icon;
  private Drawable likeDrawable;
  private Drawable unlikeDrawable;
  private boolean liked;

  public LikeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    icon = new ImageView(context);
    addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));
  }

  public void setIconSizePx(int size) {
    icon.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
  }

  public void setLikeDrawable(Drawable drawable) {
    likeDrawable = drawable;
    showState();
  }

  public void setUnlikeDrawable(Drawable drawable) {
    unlikeDrawable = drawable;
    showState();
  }

  public void setLiked(boolean liked) {
    this.liked = liked;
    showState();
  }

  public boolean isLiked() {
    return liked;
  }

  /** The burst circle, its scale and its colours (start, end) only tune the animation. */
  public void setCircleVisible(boolean visible) {
  }

  public void setAnimationScaleFactor(float factor) {
  }

  public void a(int circleStartColor, int circleEndColor) {
  }

  private void showState() {
    icon.setImageDrawable(liked ? likeDrawable : unlikeDrawable);
  }
}

package com.dalrario.util.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.dalrario.util.anim.listener.AnimationEndListener;

/**
 * Plays a screen's enter and exit animations (anim resource ids) on its window. Without an
 * animation (0) the listener hears the start and the end at once.
 */
public final class AnimationUtils {
  private AnimationUtils() {
  }

  public static boolean isAnimationSupported(int animation) {
    return animation != 0;
  }

  /** Whether the animation can be played now (the screen is drawn). */
  public static boolean canPlayAnimation(int animation) {
    return isAnimationSupported(animation);
  }

  public static void playEnterAnimation(Activity activity, int animation, AnimationEndListener listener) {
    play(activity, animation, listener);
  }

  public static void playExitAnimation(Activity activity, int animation, AnimationEndListener listener) {
    play(activity, animation, listener);
  }

  private static void play(Activity activity, int animation, AnimationEndListener listener) {
    if (!isAnimationSupported(animation)) {
      listener.onAnimationStart(null, null);
      listener.onAnimationEnd(null, null);
      return;
    }
    View view = activity.getWindow().getDecorView();
    Animation anim = android.view.animation.AnimationUtils.loadAnimation(activity, animation);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation a) {
        listener.onAnimationStart(null, a);
      }

      @Override
      public void onAnimationEnd(Animation a) {
        listener.onAnimationEnd(null, a);
      }

      @Override
      public void onAnimationRepeat(Animation a) {
      }
    });
    view.startAnimation(anim);
  }
}

package com.dalrario.util.anim.listener;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Hears the start and end of a screen's animation, which runs as an Animator or an Animation
 * (the other one is null).
 */
public class AnimationEndListener {
  public void onAnimationStart(Animator animator, Animation animation) {
  }

  public void onAnimationEnd(Animator animator, Animation animation) {
  }
}

package com.dalrario.kwik.publish.cover.helper;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;

/**
 * The cover picker's entry and exit: the screen fades in as the bottom bar rises and the preview
 * grows from where the cover sat (previewRect), and the reverse on the way out.
 */
public final class CoverAnimator {
  private static final long DURATION_MS = 250;

  private final View root;
  private final View bottomLayout;
  private final View preview;
  private final Rect previewRect;

  public CoverAnimator(View root, View bottomLayout, View preview, Rect previewRect) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.preview = preview;
    this.previewRect = new Rect(previewRect);
  }

  public void animateIn(AnimatorListenerAdapter listener) {
    play(true, listener);
  }

  public void animateOut(AnimatorListenerAdapter listener) {
    play(false, listener);
  }

  private void play(boolean in, AnimatorListenerAdapter listener) {
    float from = in ? 0 : 1;
    float to = in ? 1 : 0;
    float scale = preview.getWidth() > 0 ? (float) previewRect.width() / preview.getWidth() : 1;
    float bar = Math.max(bottomLayout.getHeight(), 1);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(root, View.ALPHA, from, to),
        ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y, bar * (1 - from), bar * (1 - to)),
        ObjectAnimator.ofFloat(preview, View.SCALE_X, in ? scale : 1, in ? 1 : scale),
        ObjectAnimator.ofFloat(preview, View.SCALE_Y, in ? scale : 1, in ? 1 : scale));
    set.setDuration(DURATION_MS);
    set.addListener(listener);
    set.start();
  }
}

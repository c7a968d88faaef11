package com.dalrario.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text range that hands the click to a listener and keeps the text's own look (no
 * underline, no link color).
 */
public class ClickSpan extends ClickableSpan {
  private final View.OnClickListener listener;

  public ClickSpan(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View widget) {
    if (listener != null) {
      listener.onClick(widget);
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(false);
  }
}

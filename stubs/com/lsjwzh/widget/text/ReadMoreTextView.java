// Stand-in for the ReadMoreTextView widget library (com.lsjwzh), which no registry serves: a
// TextView that shows a long text cut short, ended by an ellipsis span, and whole (ended by a
// collapse span) after a tap; and the span class its callers use, kept under the obfuscated name
// they use. Only the members its callers use.
package com.lsjwzh.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {
  /** A text longer than this (in chars) is cut short while it is collapsed. */
  private static final int COLLAPSED_LENGTH = 120;

  private CharSequence fullText;
  private boolean expanded;
  private boolean showing;
  private a_2 ellipsisSpan;
  private a_2 collapseSpan;

  public ReadMoreTextView(Context context) {
    super(context);
  }

  public ReadMoreTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TextPaint getTextPaint() {
    return getPaint();
  }

  /** The span that ends a text cut short; without one, texts show whole. */
  public void setCustomEllipsisSpan(a_2 span) {
    ellipsisSpan = span;
    show();
  }

  /** The span that ends an expanded text. */
  public void setCustomCollapseSpan(a_2 span) {
    collapseSpan = span;
    show();
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    if (showing) {
      super.setText(text, type);
      return;
    }
    fullText = text;
    expanded = false;
    show();
  }

  private void show() {
    CharSequence text = fullText == null ? "" : fullText;
    boolean collapsible = ellipsisSpan != null && text.length() > COLLAPSED_LENGTH;
    SpannableStringBuilder shown = new SpannableStringBuilder(
        collapsible && !expanded ? text.subSequence(0, COLLAPSED_LENGTH) : text);
    a_2 end = !collapsible ? null : expanded ? collapseSpan : ellipsisSpan;
    if (end != null) {
      shown.append(" ");
      shown.setSpan(end, shown.length() - 1, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    setOnClickListener(collapsible ? v -> {
      expanded = !expanded;
      show();
    } : null);
    setClickable(collapsible);
    showing = true;
    super.setText(shown, BufferType.SPANNABLE);
    showing = false;
  }

  /** A span that draws its own text in place of the text it covers. */
  public static class a_2 extends ReplacementSpan {
    private final String text;

    public a_2(String text) {
      this.text = text;
    }

    @Override
    public int getSize(Paint paint, CharSequence covered, int start, int end,
        Paint.FontMetricsInt fm) {
      return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public void draw(Canvas canvas, CharSequence covered, int start, int end, float x, int top,
        int y, int bottom, Paint paint) {
      canvas.drawText(text, x, y, paint);
    }
  }
}

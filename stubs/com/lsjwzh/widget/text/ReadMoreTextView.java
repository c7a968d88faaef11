// Stand-in for the ReadMoreTextView widget library (com.lsjwzh), which no registry serves: a
// TextView that keeps the spans its callers give for the collapsed and expanded ends, and the span
// base class they extend, kept under the obfuscated name they use. It shows its text in full (no
// collapsing).
package com.lsjwzh.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {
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

  /** The span shown at the end of the collapsed text. */
  public void setCustomEllipsisSpan(a_2 span) {
    ellipsisSpan = span;
  }

  /** The span shown at the end of the expanded text. */
  public void setCustomCollapseSpan(a_2 span) {
    collapseSpan = span;
  }

  public a_2 getCustomEllipsisSpan() {
    return ellipsisSpan;
  }

  public a_2 getCustomCollapseSpan() {
    return collapseSpan;
  }

  /** A span that draws its text in place of the text it covers; subclasses draw other things. */
  public static class a_2 extends ReplacementSpan {
    private final String text;

    public a_2(String text) {
      this.text = text;
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
      return (int) paint.measureText(text);
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y,
        int bottom, Paint paint) {
      canvas.drawText(text, x, y, paint);
    }
  }
}

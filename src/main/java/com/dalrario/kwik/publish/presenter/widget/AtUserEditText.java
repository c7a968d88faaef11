/*
 * EditText that shows each @mention as a one-character "\0" placeholder with an ImageSpan holding
 * a drawn "@name" bitmap and the user's info. Mentions come in through insertAtUsers, which
 * replaces a typed '@', or through setFormattedText, which parses tagged text. getRealTitle turns
 * the spans back into tag strings. An input filter placed first in setFilters notifies the
 * registered AtUserListeners whenever a lone '@' is typed.
 */
package com.dalrario.kwik.publish.presenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalrario.kwik.R;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.MentionSpan;
import com.dalrario.kwik.model.RichText;
import com.dalrario.kwik.util.AtUserTextUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AtUserEditText extends EditText {
  /**
   * at 绘制资源空白值，粗略经验
   */
  private static final int baselineOffset = DimenUtils.dpToPx(1.4f);
  /**
   * A LinkedHashSet keeps listeners in insertion order and ignores duplicate registrations.
   */
  Set<AtUserListener> atListeners = new LinkedHashSet<>();

  public AtUserEditText(Context context) {
    this(context, null);
  }

  public AtUserEditText(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public AtUserEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void insertAtUsers(List<AtUserInfo> users, int start) {
    final Editable fulltext = getText();
    // Proceeds only when the character just before start is '@'; otherwise nothing is inserted.
    if (start - 1 >= fulltext.length() || fulltext.charAt(start - 1) != '@') {
      return;
    }
    for (AtUserInfo u : users) {
      if (u.user == null) {
        continue;
      }
      final String atNickName = "@" + u.user.name;
      // Each mention is a "\0" span plus a trailing space, two characters in all.
      SpannableStringBuilder at = new SpannableStringBuilder("\0");
      at.setSpan(new AtUserSpan(getContext(), createAtBitmap(atNickName), u), 0, at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      at.append(" ");
      if (start - 1 >= fulltext.length()) {
        fulltext.append(at);
        start = fulltext.length();
        continue;
      }
      // Example: with text "hi @" and start 4, the first user replaces the '@' at 3 with "\0 ",
      // giving length 5 and start 5. The next user finds a space before 5 and is inserted there,
      // which moves start to 7.
      if (fulltext.charAt(start - 1) == '@') {
        fulltext.replace(start - 1, start, at);
        start += (at.length() - 1);
      } else {
        fulltext.insert(start, at);
        start += (at.length());
      }
    }

    // Clamped so the cursor is never placed past the end of the text.
    setSelection(Math.min(start, fulltext.length()));
  }

  @Override
  public void setFilters(InputFilter[] filters) {
    final InputFilter check = (source, start, end, dest, dstart, dend) -> {
      return filterAtInput(source, start, end, dest, dstart, dend);
    };
    // The '@' check always comes first; a null array leaves it as the only filter.
    if (filters == null) {
      super.setFilters(new InputFilter[]{check});
    } else {
      InputFilter[] newFilters = new InputFilter[filters.length + 1];
      newFilters[0] = check;
      System.arraycopy(filters, 0, newFilters, 1, filters.length);
      super.setFilters(newFilters);
    }
  }

  private CharSequence filterAtInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    CharSequence input = source.subSequence(start, end);
    // Any input other than exactly "@" passes through untouched. The '@' is also returned
    // unchanged, so this filter only notifies listeners.
    if (!TextUtils.equals(input, String.valueOf('@'))) {
      return source;
    }

    // This is the position right after the new '@': typing '@' at index 5 gives 6. Each listener
    // whose checkPosition rejects that position receives it through onPositionShifted.
    final int editStart = dstart + 1;
    for (AtUserListener l : atListeners) {
      if (!l.checkPosition(editStart)) {
        l.onPositionShifted(editStart);
      }
    }
    return source;
  }

  public void addAtListener(AtUserListener l) {
    atListeners.add(l);
  }

  public void removeAtListener(AtUserListener l) {
    atListeners.remove(l);
  }

  public void setFormattedText(String src) {
    final RichText text = AtUserTextUtils.parseAtUserText(src);
    if (CollectionUtils.isEmpty(text.attrs)) {
      setText(text.text);
      return;
    }

    final SpannableStringBuilder spannable = new SpannableStringBuilder(text.text);
    // Runs from the last mention to the first, so collapsing a mention to one character does not
    // move earlier start indices. For example, "a @bob c" with a mention on [2,6) becomes "a \0 c"
    // with the span on [2,3).
    for (int i = text.attrs.size() - 1; i >= 0; --i) {
      final MentionSpan span = text.attrs.get(i);
      final String mention = text.text.substring(span.startIndex, span.endIndex);
      spannable.replace(span.startIndex, span.endIndex, "\0");
      spannable.setSpan(new AtUserSpan(getContext(), createAtBitmap(mention), span.userInfo), span.startIndex, span.startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    setText(spannable);
  }

  public String getRealTitle() {
    final Editable fullText = getText();
    final AtUserSpan[] spans = fullText.getSpans(0, fullText.length(), AtUserSpan.class);
    if (CollectionUtils.isEmpty(spans)) {
      return fullText.toString();
    }
    // 由后向前写才不会导致index 错乱
    final List<AtUserSpan> users = Arrays.asList(spans);
    // compareSpanStart sorts by descending start. With spans at 0 and 4, the one at 4 is rewritten
    // first, so the Editable's offsets still match the StringBuilder when the span at 0 is
    // rewritten.
    Collections.sort(users, (u1, u2) -> compareSpanStart(fullText, u1, u2));

    final StringBuilder title = new StringBuilder(fullText.toString());
    for (AtUserSpan u : users) {
      title.replace(fullText.getSpanStart(u), fullText.getSpanEnd(u), AtUserTextUtils.formatAtUserTag(u.userInfo.user.id, u.userInfo.user.name));
    }
    return title.toString();
  }

  private static int compareSpanStart(Editable editText, AtUserSpan u1, AtUserSpan u2) {
    return Integer.compare(editText.getSpanStart(u2), editText.getSpanStart(u1));
  }

  public int getAtUsersCount() {
    Editable editText = getText();
    AtUserSpan[] spans = editText.getSpans(0, editText.length(), AtUserSpan.class);
    return spans == null ? 0 : spans.length;
  }

  private Bitmap createAtBitmap(String text) {
    final TextPaint paint = getPaint();
    final int textColor = paint.getColor();
    // The view's own paint is used, so its colour is restored before returning; otherwise the
    // field's text would draw in the mention colour.
    paint.setColor(ResourceUtils.getColor(R.color.color_ff6000));

    final Paint.FontMetrics metrics = paint.getFontMetrics();
    final int height = (int) (metrics.bottom - metrics.top);

    final Rect measureRect = new Rect();
    paint.getTextBounds(text, 0, text.length(), measureRect);
    Bitmap at = Bitmap.createBitmap(measureRect.width(), height, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(at);
    // Shifts the text bounds to the left edge, centres them in the font-metrics height, then moves
    // the text down by baselineOffset.
    c.translate(-measureRect.left, -measureRect.top + (height - measureRect.height()) / 2f + baselineOffset);
    c.drawText(text, 0, 0, paint);

    int max = getWidth();
    Bitmap result = at;
    // When the view has a width and the bitmap is wider, it is redrawn scaled to fit. For example,
    // a 300px bitmap in a 200px view gets a ratio of 2/3.
    if (max > 0 && at.getWidth() > max) {
      float ratio = (float) max * 1f / (float) measureRect.width();
      result = Bitmap.createBitmap(max, height, Bitmap.Config.ARGB_8888);
      Canvas scaler = new Canvas(result);
      scaler.scale(ratio, ratio);
      scaler.drawBitmap(at, 0, (1 - ratio) / 2f * (float) height, paint);
    }
    paint.setColor(textColor);

    return result;
  }

  private class AtUserSpan extends ImageSpan {
    final AtUserInfo userInfo;

    AtUserSpan(Context context, Bitmap at, AtUserInfo info) {
      // ALIGN_BOTTOM lines the bitmap's bottom up with the bottom of the text line; getRealTitle
      // reads userInfo back out.
      super(context, at, ImageSpan.ALIGN_BOTTOM);
      userInfo = info;
    }
  }

  public interface AtUserListener {
    /**
     * @param pos
     * @return 编辑位置是否正确
     */
    boolean checkPosition(int pos);

    /**
     * @param editPosition 编辑位置正确的地方
     */
    void onPositionShifted(int editPosition);
  }
}

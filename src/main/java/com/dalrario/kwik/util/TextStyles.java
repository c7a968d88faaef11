package com.dalrario.kwik.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text styled for display. */
public final class TextStyles {
  private static final Pattern LINKS = Pattern.compile("(https?://\\S+|[@#][^\\s@#]+)");

  private TextStyles() {
  }

  /** The text with its links, @mentions and #tags in the color resource; null gives "". */
  public static CharSequence colorize(String text, int colorRes) {
    SpannableString styled = new SpannableString(text == null ? "" : text);
    Matcher matcher = LINKS.matcher(styled);
    while (matcher.find()) {
      styled.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorRes)), matcher.start(),
          matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return styled;
  }
}

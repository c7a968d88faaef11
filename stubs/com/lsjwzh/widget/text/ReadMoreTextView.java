// Stand-in for the ReadMoreTextView widget library (com.lsjwzh), which no registry serves: only the
// span base class its callers extend, kept under the obfuscated name they use.
package com.lsjwzh.widget.text;

import android.text.style.ReplacementSpan;

public class ReadMoreTextView {
  /** A span that draws in place of its text (the subclass draws and measures it). */
  public abstract static class a_2 extends ReplacementSpan {
    public a_2(String text) {
    }
  }
}

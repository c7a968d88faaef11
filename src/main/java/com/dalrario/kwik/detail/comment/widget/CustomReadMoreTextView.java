package com.dalrario.kwik.detail.comment.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lsjwzh.widget.text.ReadMoreTextView;

/** A comment's text: cut short with a "more" span until tapped (see ContentHolder's spans). */
public class CustomReadMoreTextView extends ReadMoreTextView {
  public CustomReadMoreTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

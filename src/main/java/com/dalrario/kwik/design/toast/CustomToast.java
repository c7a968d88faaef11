package com.dalrario.kwik.design.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** A toast of its own view: the message with an icon after it, which can take a click. */
public class CustomToast extends Toast {
  private final LinearLayout view;
  private final ImageView icon;

  private CustomToast(Context context, CharSequence message, int duration) {
    super(context);
    view = new LinearLayout(context);
    view.setGravity(Gravity.CENTER_VERTICAL);
    TextView text = new TextView(context);
    text.setText(message);
    icon = new ImageView(context);
    icon.setVisibility(View.GONE);
    view.addView(text);
    view.addView(icon);
    setView(view);
    setDuration(duration);
  }

  /** A toast of the message shown for duration (Toast.LENGTH_*); style 0 is the plain look. */
  public static CustomToast make(Context context, CharSequence message, int duration, int style) {
    return new CustomToast(context, message, duration);
  }

  public void setIcon(int drawableRes) {
    icon.setImageResource(drawableRes);
    icon.setVisibility(View.VISIBLE);
  }

  public void setOnClickListener(View.OnClickListener listener) {
    view.setOnClickListener(listener);
  }
}

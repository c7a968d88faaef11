package com.dalrario.kwik.design.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;

/** A title bar: a back button (with its word) that closes its activity and a centred title. */
public class DesignActionBar extends FrameLayout {
  private final TextView titleView;

  public DesignActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    ImageView backButton = new ImageView(context);
    backButton.setId(R.id.left_btn);
    ActionBarHelper.applyTo(backButton);
    backButton.setOnClickListener(v -> {
      if (getContext() instanceof Activity) {
        ((Activity) getContext()).onBackPressed();
      }
    });
    addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
        Gravity.START | Gravity.CENTER_VERTICAL));
    TextView backWord = new TextView(context, null, 0, R.style.ButtonWord);
    backWord.setText(R.string.button_back);
    addView(backWord, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.START | Gravity.BOTTOM));
    titleView = new TextView(context);
    titleView.setId(R.id.title_tv);
    titleView.setSingleLine();
    addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }
}

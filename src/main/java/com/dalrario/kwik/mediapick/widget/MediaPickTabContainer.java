package com.dalrario.kwik.mediapick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.ui.model.PickState;

import java.util.List;

/** The strip of the pick page's tabs (PickState.VIDEO, PHOTO, GALLERY); the first is selected at first. */
public class MediaPickTabContainer extends LinearLayout {
  /** Hears the tabs, by their types. */
  public interface TabListener {
    void onTabSelected(String tabType);

    void onTabUnselected(String tabType);

    void onTabReselected(String tabType);
  }

  private TabListener listener;
  private String selected;

  public MediaPickTabContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setListener(TabListener listener) {
    this.listener = listener;
  }

  public void setTabs(List<String> tabs) {
    removeAllViews();
    selected = null;
    for (String tab : tabs) {
      TextView view = new TextView(getContext());
      view.setText(PickState.VIDEO.equals(tab) ? R.string.media_pick_tab_video
          : PickState.PHOTO.equals(tab) ? R.string.media_pick_tab_photo : R.string.media_pick_tab_gallery);
      view.setTag(tab);
      view.setGravity(Gravity.CENTER);
      view.setTextColor(getResources().getColorStateList(R.color.media_pick_text_btn_color, null));
      view.setOnClickListener(v -> select(tab));
      addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
    if (!tabs.isEmpty()) {
      select(tabs.get(0));
    }
  }

  /** The strip leaves the page. */
  public void hide() {
    setVisibility(View.GONE);
  }

  private void select(String tab) {
    if (tab.equals(selected)) {
      if (listener != null) {
        listener.onTabReselected(tab);
      }
      return;
    }
    String previous = selected;
    selected = tab;
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setSelected(tab.equals(getChildAt(i).getTag()));
    }
    if (listener != null) {
      if (previous != null) {
        listener.onTabUnselected(previous);
      }
      listener.onTabSelected(tab);
    }
  }
}

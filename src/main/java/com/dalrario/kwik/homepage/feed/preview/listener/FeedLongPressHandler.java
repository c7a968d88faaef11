package com.dalrario.kwik.homepage.feed.preview.listener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;

/**
 * The long-press preview of a feed card: a long press shows the feed's cover large over the
 * screen, and the finger's release (or a cancelled touch) closes it.
 */
public class FeedLongPressHandler implements View.OnTouchListener {
  private View preview;

  public void onLongPress(View card, Feed feed) {
    Context context = card.getContext();
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (!(context instanceof Activity) || preview != null) {
      return;
    }
    Activity activity = (Activity) context;
    KwaiImageView cover = new KwaiImageView(activity);
    cover.setId(R.id.feed_preview);
    cover.setBackgroundColor(Color.BLACK);
    cover.bindFeed(feed, PhotoImageSize.LARGE);
    ViewGroup content = activity.findViewById(android.R.id.content);
    content.addView(cover, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    preview = cover;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int action = event.getActionMasked();
    if (preview != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
      ((ViewGroup) preview.getParent()).removeView(preview);
      preview = null;
      return true;
    }
    return false;
  }
}

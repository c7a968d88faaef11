/*
 * Fills a feed card's title, author name and a subject line whose content depends on the mode
 * passed in at construction. Mode 2 shows a like icon followed by the like count, mode 3 shows the
 * photo time, and any other mode never writes the subject. onInit finds the views and onBind fills
 * them. An idle signal from the event bus resets both the like display and the feed's liked flag.
 * Registration happens in onInit and is undone in onRelease.
 */
package com.dalrario.kwik.homepage.feed.item;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.design.theme.drawable.DesignDrawables;
import com.dalrario.kwik.holder.IdleSignal;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.AtUserTextUtils;
import com.dalrario.kwik.util.DateUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.TextUtil;
import com.dalrario.widget.IconSpan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedInfoPresenter extends RecyclerPresenter<Feed> {
  /**
   * Chooses what onBind writes into the subject line, and stays fixed for the presenter's life.
   */
  private final int mode;

  private TextView subjectView;
  private TextView titleView;
  private TextView nameView;

  public FeedInfoPresenter(int mode) {
    this.mode = mode;
  }

  @Override
  protected void onInit() {
    super.onInit();

    // Registration is not guarded, so each onInit must be matched by an onRelease before the next
    // onInit.
    EventBus.getDefault().register(this);

    subjectView = (TextView) findView(R.id.subject);
    titleView = (TextView) findView(R.id.title);
    nameView = (TextView) findView(R.id.name);
  }

  @Override
  protected void onRelease() {
    super.onRelease();

    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    // At-user tags are removed from the caption, and an empty result gives an empty title, which
    // clears any title left by a reused row.
    String title = AtUserTextUtils.stripAtUserTags(feed.photo.caption);
    titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    nameView.setText(feed.user.name);

    // Modes other than 2 and 3 leave subjectView with whatever text it already had.
    switch (mode) {
      case 2:
        updateLike(FeedHelper.isLiked(getModel()));
        break;

      case 3:
        showTime();
        break;
    }
  }

  private void updateLike(boolean isLike) {
    Drawable drawable = isLike ?
        DesignDrawables.getTintedDrawable(R.drawable.card_icon_like_select, R.color.color_e52556) :
        ResourceUtils.getDrawable(R.drawable.card_icon_like_normal);

    // The icon is drawn at 16dp by 16dp.
    IconSpan span = new IconSpan(drawable, null);
    span.setSize(DimenUtils.dpToPx(16), DimenUtils.dpToPx(16));

    // The text starts with two spaces. The span covers only index 0, so the icon replaces the
    // first space and the second space keeps it apart from the formatted count.
    SpannableStringBuilder sb = new SpannableStringBuilder("  " + TextUtil.formatCount(
        FeedHelper.getLikeCount(getModel())));
    sb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    subjectView.setText(sb);
  }

  private void showTime() {
    // A timestamp of zero or less leaves the subject text unchanged.
    if (getModel().photo.timestamp > 0) {
      subjectView.setText(DateUtil.formatTime(getModel().photo.timestamp));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IdleSignal signal) {
    // Runs for every registered card whatever its mode: it first redraws the like as not liked,
    // then clears the liked flag on the feed model.
    updateLike(false);
    FeedHelper.setLiked(getModel(), false);
  }
}

/*
 * Shows a feed item's forward count and starts a share to the WhatsApp platform when the count's
 * container is tapped. onBind sets the icon and text colour outside dark mode and writes the
 * formatted count. showShareDialog logs the tap, posts a FeedActionEvent and hands the feed to
 * ShareHelper. Between onCreate and onDestroy the presenter listens on EventBus for ErrorInfo
 * events whose message equals this item's photo id, and rewrites the count when one arrives.
 */
package com.dalrario.kwik.homepage.feed.detail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.holder.ErrorInfo;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.item.event.FeedActionEvent;
import com.dalrario.kwik.homepage.feed.item.log.FeedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedModule;
import com.dalrario.kwik.module.impl.share.ShareHelper;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.TextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedSharePresenter extends RecyclerPresenter<Feed> {

    private TextView shareView;

    private final FeedModule<FeedItem> feedModule;

    /**
     * Icon edge in pixels, computed once when the class loads from 21 dp, e.g. 63 px at a density
     * of 3.
     */
    private static final int iconSize;

    static {
        iconSize = DimenUtils.dpToPx(21.0f);
    }

    public FeedSharePresenter(FeedModule<FeedItem> feedModule) {
        this.feedModule = feedModule;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        shareView = (TextView) findViewById(R.id.feed_tv_share);
        EventBus.getDefault().register(FeedSharePresenter.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(FeedSharePresenter.this);
    }

    @Override
    protected void onBind(Feed data, RecyclerFragmentHost host) {
        super.onBind(data, host);

        // Only in light mode is the icon applied and the text greyed; setCompoundDrawables uses
        // the bounds set here rather than the drawable's own size.
        if (!isDarkMode()) {
            Drawable drawable = DesignDrawables.getDrawable(R.drawable.ic_feed_social_whatsapp, 0, false);
            drawable.setBounds(0, 0, iconSize, iconSize);
            shareView.setCompoundDrawables(drawable, null, null, null);
            shareView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_38));
        }

        // The tap target is the parent view group, so the whole container opens the share, not
        // just the text.
        updateShareCount();
        ((ViewGroup) shareView.getParent()).setOnClickListener(this::onContainerClick);
    }

    private void onContainerClick(View v) {
        showShareDialog();
    }

    void showShareDialog() {
        // Logging happens before the activity check, so a tap is recorded even when no share
        // follows.
        FeedLogger.logShareClick(getModel(), feedModule.getSource(), (Integer) getExtra(1));

        BaseActivity activity = (BaseActivity) getActivity();
        // Stops when there is no live activity to host the share.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Other subscribers are told about the action before the share starts.
        FeedActionEvent event = new FeedActionEvent(getModel(), 0);
        EventBus.getDefault().post(event);

        ShareHelper.create(activity, getModel(), 7).share(R.id.platform_id_whatsapp, 10, null);
    }

    private void updateShareCount() {
        shareView.setText(TextUtil.formatCount(getModel().count.forward));
    }

    /**
     * Main thread because it sets text; the photo id is matched against the message field of
     * ErrorInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorInfo info) {
        if (TextUtils.equals(info.message, FeedHelper.getPhotoId(getModel()))) {
            updateShareCount();
        }
    }
}

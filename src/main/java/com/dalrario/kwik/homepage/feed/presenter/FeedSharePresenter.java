/*
 * Drives the WhatsApp share control of a feed item: it shows the formatted forward count, and a
 * click on the control's parent logs the click, broadcasts a type-0 FeedActionEvent for the feed
 * and opens the share flow. The FeedModule passed in supplies the source used for logging. Between
 * onCreate and onDestroy it listens on the default EventBus for ErrorInfo events, and it re-reads
 * the count when one names this feed's photo id.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.drawable.Drawable;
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
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedModule;
import com.dalrario.kwik.module.impl.share.ShareHelper;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.TextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedSharePresenter extends RecyclerPresenter<Feed> {
    /**
     * Icon edge in pixels, computed once from 22dp when the class loads.
     */
    private static final int iconSize = DimenUtils.dpToPx(22.0F);
    private final FeedModule<FeedItem> feedModule;

    private TextView shareView;

    public FeedSharePresenter(FeedModule<FeedItem> feedModule) {
        this.feedModule = feedModule;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        shareView = (TextView) findViewById(R.id.feed_tv_share);
        // Registered without an isRegistered check, so onCreate may run only once per
        // registration, because EventBus throws on a second register call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(Feed feed, RecyclerFragmentHost host) {
        super.onBind(feed, host);
        // Only in light mode are the WhatsApp icon and the muted text colour applied; dark mode
        // leaves the view's existing icon and colour untouched.
        if (!isDarkMode()) {
            Drawable drawable = DesignDrawables.getDrawable(R.drawable.ic_social_whatsapp_normal, 0, false);
            // setCompoundDrawables draws using the drawable's own bounds, so a square of iconSize
            // is set first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, iconSize, iconSize);
            shareView.setCompoundDrawables(drawable, null, null, null);
            shareView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_38));
        }
        updateShareCount();
        ((ViewGroup) shareView.getParent()).setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View view) {
        openShare();
    }

    void openShare() {
        // Extra 1 is unboxed as an Integer for the logger; it is the same extra FeedUserPresenter
        // reads as the item position.
        FeedLogger.logShareClick(getModel(), feedModule.getSource(), (Integer) getExtra(1));
        BaseActivity activity = (BaseActivity) getActivity();
        // When the activity is gone or closing, both the event and the share are skipped, but the
        // click has already been logged.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Type 0 is the value FeedBadgePresenter matches to hide an atlas feed's badge while
            // sharing.
            FeedActionEvent event = new FeedActionEvent(getModel(), 0);
            EventBus.getDefault().post(event);
            ShareHelper.create(activity, getModel(), 7).share(R.id.platform_id_whatsapp, 10, null);
        }
    }

    private void updateShareCount() {
        shareView.setText(TextUtil.formatCount(getModel().count.forward));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorInfo errorInfo) {
        // The message is compared with this feed's photo id, so only the presenter bound to that
        // photo refreshes its count; a null message is ignored.
        if (errorInfo.message != null && errorInfo.message.equals(FeedHelper.getPhotoId(getModel()))) {
            updateShareCount();
        }
    }
}

/*
 * Renders a feed's caption as a spannable whose hashtags and @-mentions can be tapped, and makes a
 * tap elsewhere on the title attach the FeedModule's player to the item. The two static listeners
 * are shared by every instance. Tag taps strip '#' and open a hashtag screen, and mention taps
 * open the user's profile, each only when a current activity exists and is not finishing.
 * titleView is looked up in onCreate, which onBind relies on.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserBrief;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.layout.FeedRegionUtils;
import com.dalrario.kwik.listener.AtUserClickListener;
import com.dalrario.kwik.listener.HashTagClickListener;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.feed.FeedModule;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.util.AtUserTextUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

public class FeedTitlePresenter extends RecyclerPresenter<Feed> {
    /**
     * Static method references, so one listener pair serves every bound item and holds no
     * reference to any presenter.
     */
    private static final HashTagClickListener hashTagListener = FeedTitlePresenter::onHashTagClick;
    private static final AtUserClickListener atUserListener = FeedTitlePresenter::onAtUserClick;

    private static void onHashTagClick(String title) {
        openHashTag(title);
    }

    private static void onAtUserClick(AtUserInfo atUserInfo) {
        openProfile(atUserInfo);
    }

    static void openHashTag(CharSequence text) {
        // Every '#' is removed, not just a leading one: '#cat#2' becomes 'cat2'.
        String hashTag = text.toString().replaceAll("#", "");
        Intent intent = ModuleManager.get(TagModuleBridge.class).buildHashTagIntent("", hashTag, 0);
        // getCurrentActivity is read again for each check and for the start. With no activity, or
        // a finishing one, the built intent is dropped and the tap does nothing.
        if (AppContext.getCurrentActivity() != null && !AppContext.getCurrentActivity().isFinishing()) {
            AppContext.getCurrentActivity().startActivity(intent);
        }
    }

    static void openProfile(AtUserInfo atUserInfo) {
        // Only the mentioned user's id is carried into the profile intent, with the string
        // "reedit" as the second argument.
        UserBrief userBrief = new UserBrief(atUserInfo.user.id);
        Intent intent = ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(QUser.from(userBrief), "reedit");
        if (AppContext.getCurrentActivity() != null && !AppContext.getCurrentActivity().isFinishing()) {
            AppContext.getCurrentActivity().startActivity(intent);
        }
    }

    private final FeedModule<FeedItem> feedModule;

    private TextView titleView;

    public FeedTitlePresenter(FeedModule<FeedItem> feedModule) {
        this.feedModule = feedModule;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = (TextView) findViewById(R.id.feed_title);
    }

    @Override
    protected void onBind(Feed feed, RecyclerFragmentHost host) {
        super.onBind(feed, host);
        // Reads feed.photo.title directly, so every bound feed must have a non-null photo.
        SpannableStringBuilder atUserFeedTitle = AtUserTextUtils.buildAtUserSpannable(feed.photo.title, hashTagListener, atUserListener);
        // An empty caption, or a bare "...", hides the title and clears its click listener, so a
        // recycled view keeps no handler from the previous feed.
        if (!TextUtils.isEmpty(atUserFeedTitle) && !TextUtils.equals("...", atUserFeedTitle)) {
            titleView.setText(atUserFeedTitle);
            // LinkMovementMethod is what lets taps reach the hashtag and mention spans inside the
            // text.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setVisibility(View.VISIBLE);
            // A tap that misses the spans falls through to this listener and opens the player.
            titleView.setOnClickListener(this::onTitleClick);
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setOnClickListener(null);
        }
    }

    private void onTitleClick(View v) {
        showPlayer();
    }

    private void showPlayer() {
        // When music is not enabled for the region, a title tap does nothing.
        if (FeedRegionUtils.isMusicEnabled()) {
            // location[1] is the item's top on screen: a top of 300px with a 75px status bar
            // passes 225 to attachPlayer.
            int[] location = ViewUtils.getLocationOnScreen(getView());
            // Vertical offset of the item, measured below the status bar
            feedModule.attachPlayer(getModel(), (ViewGroup) getView().findViewById(R.id.player_layout),
                    location[1] - StatusBarUtils.getStatusBarHeight(getActivity()));
        }
    }
}

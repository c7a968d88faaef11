/*
 * Shows a feed item's title with clickable hashtag and @user spans, and lets a tap on the title
 * attach a music player where the region allows it. Both span listeners are static and shared by
 * every instance and by buildTitle. For that reason they start activities through
 * AppContext.getCurrentActivity instead of a presenter's own activity. onBind rebuilds the
 * spannable on each bind and hides the title when the result is empty. The FeedModule passed in is
 * used only to attach the player.
 */
package com.dalrario.kwik.homepage.feed.detail;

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
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.feed.FeedModule;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.util.AtUserTextUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

public class FeedTitlePresenter extends RecyclerPresenter<Feed> {

    private TextView titleView;
    private final FeedModule<FeedItem> playerLauncher;

    /**
     * Static, so the same listener objects serve all rows and buildTitle and hold no presenter
     * reference.
     */
    private static final HashTagClickListener HASHTAG_CLICK = s -> onHashTagClick(s);
    private static final AtUserClickListener USER_CLICK = info -> onAtUserClick(info);

    private static void onHashTagClick(String s) {
        openHashTag(s);
    }

    private static void onAtUserClick(AtUserInfo info) {
        openUserProfile(info);
    }

    /** A title with its hashtags and mentions as spans that open the tag and the user's profile. */
    public static SpannableStringBuilder buildTitle(String title) {
        return AtUserTextUtils.buildAtUserSpannable(title, HASHTAG_CLICK, USER_CLICK);
    }

    public FeedTitlePresenter(FeedModule<FeedItem> playerLauncher) {
        this.playerLauncher = playerLauncher;
    }

    static void openHashTag(CharSequence text) {
        // should remove "#" from string
        String hashTag = text.toString().replaceAll("#", "");
        Intent intent = ModuleManager.get(TagModuleBridge.class).buildHashTagIntent("", hashTag, 0);

        // Starts the tag screen only when a current activity exists and is not finishing;
        // otherwise the tap does nothing.
        if (AppContext.getCurrentActivity() != null && !AppContext.getCurrentActivity().isFinishing()) {
            AppContext.getCurrentActivity().startActivity(intent);
        }
    }

    static void openUserProfile(AtUserInfo atUserInfo) {
        // Only the mentioned user's id is carried into the profile intent.
        UserBrief user = new UserBrief(atUserInfo.user.id);
        Intent intent = ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(QUser.from(user), "reedit");

        if (AppContext.getCurrentActivity() != null && !AppContext.getCurrentActivity().isFinishing()) {
            AppContext.getCurrentActivity().startActivity(intent);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        titleView = (TextView) findViewById(R.id.feed_title);
    }

    @Override
    protected void onBind(final Feed data, RecyclerFragmentHost host) {
        super.onBind(data, host);

        SpannableStringBuilder spanned = AtUserTextUtils.buildAtUserSpannable(data.photo.title,
                HASHTAG_CLICK, USER_CLICK);

        // An empty result hides the view and clears its click listener, so a reused row does not
        // keep the previous feed's title tap.
        if (!TextUtils.isEmpty(spanned)) {
            titleView.setText(spanned);
            // LinkMovementMethod is what lets the clickable spans receive taps.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setVisibility(View.VISIBLE);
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
        // Does nothing unless isMusicEnabled is true; the vertical offset is the row's top on
        // screen minus the status bar height, e.g. 800 - 72 = 728 px.
        if (FeedRegionUtils.isMusicEnabled()) {
            int[] point = ViewUtils.getLocationOnScreen(getView());
            playerLauncher.attachPlayer(getModel(), (ViewGroup) getView().findViewById(R.id.player_layout),
                    point[1] - StatusBarUtils.getStatusBarHeight(getActivity()));
        }
    }
}

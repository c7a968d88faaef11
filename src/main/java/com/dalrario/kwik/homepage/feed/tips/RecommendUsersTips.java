/*
 * Tips shown on the follow feed when it has no content, and the receiver of recommended users.
 * Logged-in users get the superclass tips view, logged-out users a lazily built login prompt.
 * While registered, it listens on EventBus for RecommendUsersEvent, which FollowRecommendFeed
 * posts, and passes the users to showUsers. register must run before unregister does anything,
 * because unregister checks the view that register inflates.
 */
package com.dalrario.kwik.homepage.feed.tips;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.log.ClickLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.pymk.tips.PymkTips;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendUsersTips extends PymkTips {

    private View emptyView;
    private TextView emptyDescription;
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView jumpView;
    private View noMoreView;

    public RecommendUsersTips(RecyclerFragment host) {
        super(host, R.string.recommend_users, 0, 1);
    }

    /**
     * Inflated once, in register. Its non-null value is also what tells unregister that
     * registration happened.
     */
    private void ensureNoMoreView() {
        if (noMoreView == null) {
            noMoreView = ViewUtils.inflate(host.getActivity(), R.layout.no_more_tips);
        }
    }

    /**
     * Inflates the empty layout on first use and caches its child views; every later call reuses
     * them.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = ViewUtils.inflate(host.getContext(), R.layout.tips_empty);
            emptyIcon = (ImageView) emptyView.findViewById(R.id.icon);
            emptyTitle = (TextView) emptyView.findViewById(R.id.title);
            emptyDescription = (TextView) emptyView.findViewById(R.id.description);
            jumpView = (TextView) emptyView.findViewById(R.id.jump_tv);
        }
    }

    /**
     * Login state is checked on every call, so the same helper switches between the tips and the
     * login prompt as the user logs in or out.
     */
    @Override
    public void showContent() {
        prepareContent();
        if (Me.getInstance().isLoggedIn()) {
            showNoMore();
        } else {
            showLoginPrompt();
        }
    }

    /**
     * Both are hidden whichever one is showing; each hide method copes with its view never having
     * been built.
     */
    @Override
    public void hideContent() {
        hideNoMore();
        hideLoginPrompt();
    }

    private void showNoMore() {
        clearTips();
        TipsHelper.show(fragment, tipsView);
    }

    /**
     * The tips view is hidden only if it exists, but resetTips runs every time.
     */
    private void hideNoMore() {
        if (tipsView != null) {
            TipsHelper.hide(fragment, tipsView);
        }
        resetTips();
    }

    /**
     * The rounded background is rebuilt on each call. API 16 and later use setBackground; older
     * versions use the deprecated setBackgroundDrawable.
     */
    private void showLoginPrompt() {
        ensureEmptyView();
        jumpView.setVisibility(View.VISIBLE);
        emptyDescription.setVisibility(View.VISIBLE);
        Drawable background = DesignDrawables.createRoundedBackground(R.color.color_177fe2, DimenUtils.dpToPx(4.0F));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            jumpView.setBackground(background);
        } else {
            jumpView.setBackgroundDrawable(background);
        }
        emptyIcon.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_placeholder_person,
            R.color.color_000000_alpha_12));
        emptyTitle.setText(R.string.no_following_desc);
        emptyDescription.setText(R.string.no_following_content);
        jumpView.setText(R.string.login_now);
        jumpView.setOnClickListener(mLoginClick);
        TipsHelper.show(fragment, emptyView);
    }

    /**
     * Logs the click, then opens login with the application context.
     */
    private View.OnClickListener mLoginClick = view -> {
        ClickLogger.log("home_login", 6);
        ModuleManager.get(LoginModuleBridge.class).login(
                AppContext.get(), 6, null, null);
    };

    private void hideLoginPrompt() {
        if (emptyView == null) {
            return;
        }
        TipsHelper.hide(fragment, emptyView);
    }

    @Override
    public void register() {
        ensureNoMoreView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        if (noMoreView == null) {
            return;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so showUsers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendUsersEvent event) {
        showUsers(event.result.users, event.result.prsid);
    }

    /**
     * Carries the whole user page response; onEvent reads its users and prsid.
     */
    public static final class RecommendUsersEvent {
        public UserPageResponse result;

        public RecommendUsersEvent(UserPageResponse u) {
            this.result = u;
        }
    }

}

/*
 * Shows the notice list in a recycler fragment. NoticePageList loads FeedComment pages,
 * NoticeAdapter picks an official or regular layout per item and binds it with per-view
 * presenters, and NoticeTipsPresenter shows the empty state. On each resume the tips refresh and
 * the push guide header is dropped once notifications are enabled. Whether to add that header is
 * decided off the main thread. EventBus registration starts in onViewCreated and ends in
 * onDestroy, and NoOpTrigger and IdleSignal events reload the list.
 */
package com.dalrario.kwik.profile.notice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.event.EventCenter;
import com.dalrario.kwik.holder.IdleSignal;
import com.dalrario.kwik.holder.NoOpTrigger;
import com.dalrario.kwik.profile.PushGuideView;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.profile.notice.item.NoticeAvatarPresenter;
import com.dalrario.kwik.profile.notice.item.NoticeBadgePresenter;
import com.dalrario.kwik.profile.notice.item.NoticeCommentPresenter;
import com.dalrario.kwik.profile.notice.item.NoticeCountPresenter;
import com.dalrario.kwik.profile.notice.item.NoticeCoverPresenter;
import com.dalrario.kwik.profile.notice.item.NoticeLongPressPresenter;
import com.dalrario.kwik.profile.notice.item.NoticeNamePresenter;
import com.dalrario.kwik.profile.notice.item.NoticeOperatePresenter;
import com.dalrario.kwik.profile.notice.item.NoticeTextPresenter;
import com.dalrario.kwik.profile.notice.item.NoticeTimePresenter;
import com.dalrario.kwik.profile.notice.page.NoticePageList;
import com.dalrario.kwik.profile.notice.tips.NoticeTipsPresenter;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NotificationUtils;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends RecyclerFragment<FeedComment> {
    /**
     * Header asking the user to turn on notifications. It stays null until showPushGuide first
     * adds it, and the field keeps the view after removal.
     */
    private PushGuideView pushGuideView;

    @Override
    protected PageList createPageList() {
        return createPageFetcher();
    }

    @Override
    public TipsHelper getTipsHelper() {
        return getNoticeTipsPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is recreated before onDestroy. EventBus throws
        // when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected RecyclerAdapter<FeedComment> createAdapter() {
        return new NoticeAdapter();
    }

    protected PageLoader<?, FeedComment> createPageFetcher() {
        return new NoticePageList();
    }

    @Override
    protected TipsHelper createTipsHelper() {
        return new NoticeTipsPresenter(
                this,
                DesignDrawables.getTintedDrawable(R.drawable.ic_placeholder_message, R.color.color_000000_alpha_12),
                getString(R.string.no_notice_title),
                getString(R.string.no_notice_content),
                null,
                null).build();
    }

    /**
     * Expects the presenter built in createTipsHelper. Any other type throws ClassCastException
     * here.
     */
    public NoticeTipsPresenter getNoticeTipsPresenter() {
        return (NoticeTipsPresenter) super.getTipsHelper();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        //Update tips
        getNoticeTipsPresenter().refresh();

        //Process guide view
        if (pushGuideView != null && getHeaderAdapter().containsHeader(pushGuideView)) {
            if (NotificationUtils.areNotificationsEnabled(getActivity())) {
                ProfileLogger.logEvent(7);
                getHeaderAdapter().removeHeader(pushGuideView);
            } else {
                ProfileLogger.logEvent(8);
            }
        }
        // The preference and notification check runs on the io scheduler and the result is handled
        // on the main thread. Errors are only printed.
        Observable.fromCallable(() -> queryShouldShowGuide())
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.MAIN)
            .subscribe(shouldShow -> showPushGuide(shouldShow), ex -> ex.printStackTrace());
    }


    private Boolean queryShouldShowGuide() {
        return shouldShowPushGuide();
    }

    private void showPushGuide(Boolean shouldShow) {
        // The async result can arrive after the activity is gone or finishing, so nothing is added
        // then.
        if (getActivity() == null || getActivity().isFinishing() || !shouldShow) {
            return;
        }

        // The header is created only while pushGuideView is null. After the first add, including
        // after a dismiss, later calls add nothing.
        if (pushGuideView == null && !getHeaderAdapter().containsHeader(pushGuideView)) {
            pushGuideView = new PushGuideView(getContext());
            pushGuideView.setButtonListeners(
                    v -> onGuideDismiss(v),
                    v -> onGuideConfirm(v));
            getHeaderAdapter().addHeader(pushGuideView);
        }
    }

    private void onGuideConfirm(View v) {
        openNotificationSettings();
    }

    private void onGuideDismiss(View v) {
        dismissPushGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoOpTrigger event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IdleSignal event) {
        refresh();
    }

    /**
     * Stores the preference as false, so shouldShowPushGuide returns false from then on.
     */
    void dismissPushGuide() {
        getHeaderAdapter().removeHeader(pushGuideView);
        AppPrefs.setShowPushGuide(false);
    }

    void openNotificationSettings() {
        ProfileLogger.logEvent(1);
        NotificationUtils.openNotificationSettings(getActivity());
    }

    /**
     * True only when notifications are off and the stored preference still allows the guide.
     */
    private boolean shouldShowPushGuide() {
        return !NotificationUtils.areNotificationsEnabled(getActivity()) && AppPrefs.isShowPushGuide();
    }


    @Override
    public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
        super.onFinishLoading(isRefresh, isEmpty);

        // Every completed refresh posts 7 to EventCenter.
        if (isRefresh) {
            EventCenter.getInstance().post(7);
        }

        // When the loaded list is empty, the guide header is removed.
        if (CollectionUtils.isEmpty(getPageList().getItems())) {
            getHeaderAdapter().removeHeader(pushGuideView);
        }
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();

        // Stops the refresh spinner only while the recycler view is attached to a window.
        if (getRecyclerView().isAttachedToWindow()) {
            getRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public int getPageId() {
        return 57;
    }

    @Override
    public int getPageType() {
        return 1;
    }

    /**
     * Items whose index is 10 use the official layout (view type 0). Every other item uses
     * list_item_notice (view type 1).
     */
    static class NoticeAdapter extends RecyclerAdapter<FeedComment> {
        @Override
        protected View onCreateItemView(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return ViewUtils.inflate(parent, R.layout.list_item_official_notice);
            } else {
                return ViewUtils.inflate(parent, R.layout.list_item_notice);
            }
        }

        @Override
        public int getItemViewType(int position) {
            FeedComment item = getItem(position);
            if (item.getIndex() == 10) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Avatar, name and badge presenters are shared by both types. Type 0 adds time, text and
         * count. Type 1 adds long-press, cover, comment and operate presenters.
         */
        @Override
        protected RecyclerPresenter<FeedComment> createPresenter(int viewType) {
            RecyclerPresenter<FeedComment> presenter = new RecyclerPresenter<>();
            presenter.add(R.id.avatar, new NoticeAvatarPresenter());
            presenter.add(R.id.name_tv, new NoticeNamePresenter());
            presenter.add(0, new NoticeBadgePresenter());
            if (viewType == 0) {
                presenter.add(R.id.time_tv, new NoticeTimePresenter());
                presenter.add(R.id.text_tv, new NoticeTextPresenter());
                presenter.add(R.id.count_tv, new NoticeCountPresenter());
            } else {
                presenter.add(R.id.notice_wrap, new NoticeLongPressPresenter());
                presenter.add(R.id.cover_view, new NoticeCoverPresenter());
                presenter.add(0, new NoticeCommentPresenter());
                presenter.add(R.id.operate_tv, new NoticeOperatePresenter());
            }
            return presenter;
        }
    }
}

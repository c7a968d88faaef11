package com.dalrario.kwik.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.immersive.ImmersiveUtils;
import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.app.fragment.tab.widget.TabIndicatorView;
import com.dalrario.kwik.event.EventCenter;
import com.dalrario.kwik.event.SettingChangedEvent;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.message.MessageListFragment;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.profile.notice.NoticeFragment;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeTabFragment extends TabFragment {
    private boolean immersive;
    private int initialIndex = 0;

    public static NoticeTabFragment newInstance() {
        return new NoticeTabFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The values from getArguments() are read first. A saved bundle then overrides
        // immersive only, so initialIndex always comes from getArguments().
        if (getArguments() != null) {
            this.initialIndex = getArguments().getInt("key_index");
            this.immersive = getArguments().getBoolean("key_immersive");
        }
        if (bundle != null) {
            this.immersive = bundle.getBoolean("key_immersive");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Preselects tab 1 when key 99 has a positive count. onViewCreated later calls
        // setCurrentItem(initialIndex), which runs after this.
        setSelectedTab(EventCenter.getInstance().getCount(99) > 0 ? 1 : 0);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        this.tabStrip.setMode(0);
        this.tabStrip.setGravity(Gravity.CENTER);
        this.tabStrip.setIndicatorColor(ResourceUtils.getColor(R.color.color_ff8000));
        // Seeds the dots from the current counts, because onEvent only reports later changes.
        setTabDot(0, EventCenter.getInstance().getCount(7) > 0);
        setTabDot(1, EventCenter.getInstance().getCount(99) > 0);
        applyImmersive();
        // Runs last, so initialIndex takes precedence over the tab chosen in onCreateView.
        this.viewPager.setCurrentItem(this.initialIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void applyImmersive() {
        if (this.immersive) {
            ImmersiveUtils.setViewsImmersive(getActivity(), new View[]{getView().findViewById(R.id.tabs)});
            ImmersiveUtils.setImmersive(getActivity(), true);
        }
    }

    @Override
    protected List<TabItem> createTabs() {
        List<TabItem> tabs = new ArrayList<>();
        PagerSlidingTabStrip.Tab noticeTab = new PagerSlidingTabStrip.Tab("Notice", "Notice");
        PagerSlidingTabStrip.Tab messageTab = new PagerSlidingTabStrip.Tab("Message", "Message");
        // This instance is used only for its class. TabItem gets the class, not this object.
        MessageListFragment messageFragment = ModuleManager.get(MessageModuleBridge.class).createMessageFragment();
        // The order fixes the indices: 0 is notice and 1 is message, matching the setTabDot calls
        // and keys 7 and 99.
        tabs.add(new TabItem(noticeTab, NoticeFragment.class, null));
        tabs.add(new TabItem(messageTab, messageFragment.getClass(), null));
        return tabs;
    }

    // Key 7 drives the dot on the notice tab, key 99 the dot on the message tab.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingChangedEvent settingChangedEvent) {
        boolean showDot = false;
        if (settingChangedEvent.key.id == 7) {
            if (settingChangedEvent.value == 1) {
                showDot = true;
            }
            setTabDot(0, showDot);
        }
        if (settingChangedEvent.key.id == 99) {
            if (settingChangedEvent.value == 1) {
                showDot = true;
            }
            setTabDot(1, showDot);
        }
    }

    private void setTabDot(int index, boolean showDot) {
        // Skipped while tabStrip is null, so calls made before the view exists have no effect.
        if (this.tabStrip != null) {
            ((TabIndicatorView) this.tabStrip.getTabView(index)).setDotColor(showDot ? ResourceUtils.getColor(R.color.color_ff6000) : 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only immersive is saved. initialIndex is read again from getArguments() on recreation.
        bundle.putBoolean("key_immersive", this.immersive);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notice_tab_fragment;
    }
}

/*
 * Shows a hint with a grant button while storage permission is missing. On bind it asks for
 * permission if it is not held, then refreshes the hint. The refresh repeats on each activity
 * resume and each fragment visibility change while the page is added and not hidden, so the hint
 * follows permission changes made elsewhere. Each refresh that shows the hint logs a show event,
 * and the button logs a click and asks for permission again.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.PermissionUtil;
import com.dalrario.kwik.util.ResourceUtils;

public class StoragePermissionPresenter extends BasePresenter<PickState, PickHost> {
    private PickHost controller;
    private View grantButton;
    private FrameLayout hintView;
    private SimpleActivityLifecycleCallbacks resumeListener = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            BaseFragment fragment = StoragePermissionPresenter.this.controller.fragment;
            // A removed or hidden page is skipped, so only the visible picker refreshes its hint.
            if (fragment.isPageAdded() && !fragment.isHiddenState()) {
                StoragePermissionPresenter.this.updateHint();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        this.hintView = (FrameLayout) findViewById(R.id.grant_permission_hint_view);
        this.grantButton = findViewById(R.id.click_to_grant_storage_permission_button);
    }

    @Override
    public void bind(PickState state, PickHost controller) {
        super.bind(state, controller);
        controller.activity.addLifecycleListener(this.resumeListener);
        BaseFragment fragment = controller.fragment;
        fragment.addVisibilityListener(isVisible -> onFragmentVisibleChanged(fragment, isVisible));
        this.controller = controller;
        if (!PermissionUtil.hasStoragePermission()) {
            PermissionRequester.requestStoragePermission(controller.activity, null);
        }
        updateHint();
    }

    private void onFragmentVisibleChanged(BaseFragment f, boolean isVisible) {
        if (f.isPageAdded() && !f.isHiddenState()) {
            updateHint();
        }
    }

    void updateHint() {
        // With permission granted the hint is hidden and nothing is logged.
        if (PermissionUtil.hasStoragePermission()) {
            this.hintView.setVisibility(View.GONE);
            return;
        }
        this.hintView.setVisibility(View.VISIBLE);
        // The show event is logged on every refresh that finds the permission missing, so repeated
        // resumes log it again, and the button's background and listener are set again each time.
        ClickLogBuilder.show().setType(6).setPage(this.controller.activity.getPageName()).setEvent(946).log();
        this.grantButton.setBackground(DesignDrawables.createRoundRect(R.color.color_177fe2, 4));
        this.grantButton.setOnClickListener(view -> onGrantClicked(view));
    }

    private void onGrantClicked(View v) {
        ClickLogBuilder.click().setAction(1).setPage(this.controller.activity.getPageName()).setEvent(947).log();
        PermissionUtil.requestStoragePermission(this.controller.activity);
    }
}

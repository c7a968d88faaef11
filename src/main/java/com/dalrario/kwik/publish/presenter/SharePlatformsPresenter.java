/*
 * Shows a horizontal, edge-faded list of share platforms whose adapter comes from the share
 * module. The adapter starts with the last chosen platform id, and selectPlatform stores each new
 * choice in preferences. PostPresenter reads that stored id to decide whether to share after
 * publishing. On unbind the adapter is released and detached.
 */
package com.dalrario.kwik.publish.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d.prefs.PublishPreferenceHelper;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.share.ShareModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.util.DimenUtils;
import com.dalrario.widget.decoration.SpacingItemDecoration;

public final class SharePlatformsPresenter extends BasePublishPresenter {
    private static final int FADING_EDGE_LENGTH = DimenUtils.dpToPx(24.0F);
    private static final int ITEM_SPACING = DimenUtils.dpToPx(22.0F);
    private static final int EDGE_SPACING = DimenUtils.dpToPx(16.0F);

    RecyclerView platformList;

    @Override
    protected void onCreate() {
        super.onCreate();
        platformList = (RecyclerView) findViewById(R.id.share_platforms_layout);
    }

    @Override
    protected void onBind(PublishParams params, PublishState state) {
        super.onBind(params, state);

        platformList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Guards against stacking spacing decorations when the presenter is bound again on the
        // same RecyclerView.
        if (platformList.getItemDecorationCount() == 0) {
            platformList.addItemDecoration(new SpacingItemDecoration(0, ITEM_SPACING, EDGE_SPACING));
        }
        platformList.setFadingEdgeLength(FADING_EDGE_LENGTH);
        platformList.setHorizontalFadingEdgeEnabled(true);

        platformList.setAdapter(ModuleManager.get(ShareModuleBridge.class).createPublishShareAdapter(
                PublishPreferenceHelper.getLastSharePlatformId(), SharePlatformsPresenter::selectPlatform));
    }

    /**
     * Saves the chosen id. A non-zero value makes PostPresenter attach a share listener to the
     * next task it submits.
     */
    private static void selectPlatform(int id) {
        PublishPreferenceHelper.setLastSharePlatformId(id);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Only a RecyclerAdapter gets onRelease. The list's adapter is set to null in every case,
        // so a later bind starts with a fresh adapter.
        if (platformList.getAdapter() instanceof RecyclerAdapter) {
            ((RecyclerAdapter) platformList.getAdapter()).onRelease();
        }
        platformList.setAdapter(null);
    }
}

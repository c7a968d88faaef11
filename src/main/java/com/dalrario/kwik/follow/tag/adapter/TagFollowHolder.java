/*
 * Drives a tag row's follow button: it draws the followed or unfollowed style and turns taps into
 * requests. A tap on an unfollowed tag calls TagFollowController.followTag at once. A tap on a
 * followed tag first opens a confirm dialog, and only its positive button unfollows. The style is
 * always redrawn from item.followed, which the controller changes before the request and reverts
 * on failure.
 */
package com.dalrario.kwik.follow.tag.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.follow.TagFollowController;
import com.dalrario.kwik.follow.tag.log.TagLogger;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtil;

public class TagFollowHolder extends RecyclerPresenter<TagItem> {
    private ImageView followIcon;
    /**
     * Corner radius for the rounded button background, read from resources once when the class
     * loads.
     */
    private static final int CORNER_RADIUS = ResourceUtils.getDimensionPixelSize(
            R.dimen.radius_4);

    @Override
    protected void onCreate() {
        super.onCreate();
        followIcon = (ImageView) findViewById(R.id.iv_follow);
    }

    @Override
    protected void onBind(TagItem item, RecyclerFragmentHost host) {
        super.onBind(item, host);
        applyFollowStyle(item.followed);
        // The listener captures this bind's item, so rebinding a recycled view replaces it with
        // one for the new item.
        getView().setOnClickListener((view) -> onFollowClick(item, view));
    }

    private void onFollowClick(TagItem item, View view) {
        updateFollowState(item);
    }

    void updateFollowState(TagItem item) {
        if (item.followed) {
            confirmUnfollow(item);
        } else {
            doFollow(item);
        }
    }

    // 已关注状态下，点击弹框确认取消关注
    private void confirmUnfollow(TagItem item) {
        // The dialog names the tag. Cancel only dismisses it, while the confirm button dismisses
        // it and then sends the unfollow.
        ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder()
                .setMessage(ResourceUtils.getString(R.string.sure_to_unfollow_xx, item.tag.name))
                .setNegativeButton(getActivity().getString(R.string.cancel), TagFollowHolder::dismissDialog)
                .setPositiveButton(getActivity().getString(R.string.cancel_follow), dialog1 -> unfollowAndRefresh(item, dialog1))
                .build();
        DialogUtil.show((FragmentActivity) getActivity(), dialog);
    }

    private static void dismissDialog(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    private void unfollowAndRefresh(TagItem item, ConfirmDialog dialog) {
        dialog.dismiss();
        doUnfollow(item);
    }

    // 提交取消关注请求
    private void doUnfollow(TagItem item) {
        TagFollowController.unfollowTag(item, () -> refreshAfterUnfollow(item));
        TagLogger.logCancelCollectTag(item.tag);
        // Redraws right after the request starts. When the user is logged in, the controller has
        // already set followed to false, so the button switches at once. When a login prompt was
        // shown instead, the button keeps its old style.
        applyFollowStyle(item.followed);
    }

    private void refreshAfterUnfollow(TagItem item) {
        // The controller calls this only after a failed request, when followed has been flipped
        // back, so the previous style returns.
        applyFollowStyle(item.followed);
    }

    // 提交关注请求
    private void doFollow(TagItem item) {
        TagFollowController.followTag(item, () -> refreshAfterFollow(item));
        TagLogger.logCollectTag(item.tag);
        applyFollowStyle(item.followed);
    }

    private void refreshAfterFollow(TagItem item) {
        applyFollowStyle(item.followed);
    }

    /**
     * Each state picks its own background color, icon and label. The follow_word view is looked up
     * on every call rather than cached.
     */
    private void applyFollowStyle(boolean followed) {
        Drawable icon;
        int bgColorRes;
        if (followed) {
            bgColorRes = R.color.color_f5f5f5;
            icon = DesignDrawables.getStateDrawable(R.drawable.ic_common_confirm,
                    R.color.color_000000_alpha_54, R.color.color_000000_alpha_38, true);
        } else {
            bgColorRes = R.color.color_177fe2;
            icon = DesignDrawables.getTintedDrawable(R.drawable.ic_nav_add, R.color.color_ffffff);
        }
        Drawable background = DesignDrawables.createRoundedBackground(bgColorRes, CORNER_RADIUS);
        followIcon.setBackground(background);
        followIcon.setImageDrawable(icon);
        ((TextView) findViewById(R.id.follow_word)).setText(followed ? R.string.following : R.string.follow);
    }

}

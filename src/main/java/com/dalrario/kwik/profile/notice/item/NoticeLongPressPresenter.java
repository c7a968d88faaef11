/*
 * Long-press menu on a regular notice row, offering the sender's profile or deletion. Deletion
 * asks for confirmation, then calls deleteComment with the notice's comment id while a loading
 * dialog shows "deleting". On success, the item leaves both the page list and the adapter, and
 * NoticeFragment's empty tips appear when nothing remains. Errors are logged under "deletenotice"
 * and passed to ErrorHandler.
 */
package com.dalrario.kwik.profile.notice.item;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.dialog.ChoiceDialog;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.log.LogUtil;
import com.dalrario.kwik.profile.notice.NoticeFragment;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DialogUtil;

public class NoticeLongPressPresenter extends RecyclerPresenter<FeedComment> {
    @Override
    protected void onBind(FeedComment item, RecyclerFragmentHost host) {
        super.onBind(item, host);

        getView().setOnLongClickListener(v -> onItemLongClick(item, v));
    }

    private boolean onItemLongClick(FeedComment item, View v) {
        // In selection mode the long press is not consumed, so the view's normal handling goes on.
        if (getCallerContext().isSelectionMode()) {
            return false;
        }

        // Menu item ids are the string resource ids themselves, which onMenuSelected compares
        // against.
        DialogUtil.show((FragmentActivity) getActivity(), new ChoiceDialog.Builder()
                .addItem(new ChoiceDialog.Item(R.string.profile, getString(R.string.profile)))
                .addItem(new ChoiceDialog.Item(R.string.delete, getString(R.string.delete)))
                .setOnItemClick((m) -> onMenuSelected(item, m))
                .build());

        return true;
    }

    private void onMenuSelected(FeedComment item, int menuId) {
        if (R.string.profile == menuId) {
            // Opening the profile is left to NoticeBadgePresenter.openProfile.
            NoticeBadgePresenter.openProfile((BaseActivity) getActivity(), item);
        } else if (R.string.delete == menuId) {
            confirmDelete(item);
        }
    }

    void confirmDelete(FeedComment item) {
        ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder()
                .setMessage(ResourceUtils.getString(R.string.sure_to_delete_notice))
                .setNegativeButton(ResourceUtils.getString(R.string.cancel), v -> dismissDialog(v))
                .setNegativeColor(R.color.color_177fe2)
                .setPositiveButton(ResourceUtils.getString(R.string.delete), v -> onDeleteConfirmed(item, v))
                .setPositiveTextColor(R.color.color_e52556)
                .build();

        DialogUtil.show((FragmentActivity) getActivity(), dialog);
    }

    /**
     * Cancel only closes the dialog and leaves the notice in place.
     */
    private static void dismissDialog(final ConfirmDialog dialog) {
        dialog.dismiss();
    }

    private void onDeleteConfirmed(FeedComment item, ConfirmDialog dialog) {
        dialog.dismiss();
        deleteNotice(item);
    }

    @SuppressLint("CheckResult")
    void deleteNotice(FeedComment item) {
        if (item == null) {
            return;
        }

        RxLoadingTransformer.LoadingOptions options =
                new RxLoadingTransformer.LoadingOptions((FragmentActivity) getActivity()).setMessage(R.string.deleting);
        // The response is observed on the main thread, so the list updates in onDeleteSuccess run
        // there.
        ApiClient.getService().deleteComment(item.getCommentId())
                .observeOn(RxSchedulers.MAIN)
                .compose(new RxLoadingTransformer<>(options))
                .subscribe((response) -> onDeleteSuccess(item, response), (t) -> onDeleteError(t));
    }

    private void onDeleteSuccess(FeedComment item, ApiResponse response) {
        // The item is removed from the page list and the adapter, then the whole list is redrawn.
        RecyclerFragment fragment = getCallerContext().getFragment();
        fragment.getPageList().removeItem(item);
        RecyclerAdapter adapter = fragment.getAdapter();
        adapter.removeItem(item);
        adapter.notifyDataSetChanged();

        // 已经没有消息了
        if (adapter.getItemCount() == 0 && fragment instanceof NoticeFragment) {
            ((NoticeFragment) fragment).getNoticeTipsPresenter().show();
        }
    }

    /**
     * Failures leave the list unchanged.
     */
    private static void onDeleteError(final Throwable t) {
        LogUtil.logError("deletenotice", t);
        ErrorHandler.handle(t);
    }
}

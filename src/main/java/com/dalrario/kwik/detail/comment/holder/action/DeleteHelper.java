/*
 * Confirms and carries out the deletion of a comment, then reports which comment ids were removed.
 * showDeleteDialog shows a confirm dialog whose positive button dismisses it and sends the delete
 * request. A successful response lowers the feed's comment count and posts a PageDataHolder on
 * EventBus.
 */
package com.dalrario.kwik.detail.comment.holder.action;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.DetailApi;
import com.dalrario.kwik.detail.api.response.DeleteCommentResponse;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.holder.FeedDetailArgs;
import com.dalrario.kwik.holder.PageDataHolder;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public final class DeleteHelper {
  public static void showDeleteDialog(Context context, Fragment hostFragment, DetailComment comment, Feed feed) {
    // Comments with replies get their own warning text.
    ConfirmDialog confirmDialog = new ConfirmDialog.ConfirmDialogBuilder()
        .setMessage(comment.hasReplies() ?
                ResourceUtils.getString(R.string.comment_main_delete_tip) :
                ResourceUtils.getString(R.string.are_you_sure_to_remove)
        )
        .setNegativeButton(ResourceUtils.getString(R.string.cancel), DeleteHelper::dismissDialog)
        .setPositiveButton(ResourceUtils.getString(R.string.delete), (dialog) -> confirmDelete(context, hostFragment, comment, feed, dialog))
        .build();
    // context must be a BaseActivity, here and in deleteComment, or the cast throws.
    DialogUtil.show((BaseActivity) context, confirmDialog);
  }

  private static void dismissDialog(ConfirmDialog dialog) {
    dialog.dismiss();
  }

  private static void confirmDelete(Context context, Fragment hostFragment, DetailComment comment, Feed feed, ConfirmDialog dialog) {
    dialog.dismiss();
    deleteComment(context, hostFragment, comment, feed);
  }

  @SuppressLint("CheckResult")
  private static void deleteComment(Context context, Fragment hostFragment, DetailComment comment, Feed feed) {
    BaseActivity activity = (BaseActivity) context;
    RxLoadingTransformer.LoadingOptions loadingOptions = new RxLoadingTransformer.LoadingOptions(activity)
        .setMessage(R.string.processing_and_wait);
    // The response is unwrapped by ResponseMapper, a loading dialog shows while the request runs,
    // and the result is handled on the main thread; errors go to ErrorConsumer and leave the count
    // unchanged.
    DetailApi
        .get()
        .deleteComment(
            comment.comment.commentId,
            comment.comment.photoId,
            comment.comment.userId
        )
        .map(new ResponseMapper<>())
        .compose(new RxLoadingTransformer<>(loadingOptions))
        .observeOn(RxSchedulers.MAIN)
        .subscribe(
            response -> onDeleted(comment, feed, hostFragment, response),
            new ErrorConsumer()
        );
  }

  private static void onDeleted(DetailComment toDelete,
                                Feed feed,
                                Fragment hostFragment,
                                DeleteCommentResponse response) {
    // An empty id list is treated as deleting just this comment, so the count always drops by at
    // least one.
    if (response.commentIds.isEmpty()) {
      response.commentIds.add(toDelete.comment.commentId);
    }

    // A count of 10 with ids [comment, reply, reply] becomes 7.
    FeedHelper.setStatCount(feed, FeedHelper.getStatCount(feed) - response.commentIds.size());
    // The removed ids are posted together with the host fragment and the feed.
    PageDataHolder holder = new PageDataHolder(new FeedDetailArgs(hostFragment, feed, response.commentIds));
    EventBus.getDefault().post(holder);
  }
}

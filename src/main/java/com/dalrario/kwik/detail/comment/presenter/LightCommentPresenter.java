package com.dalrario.kwik.detail.comment.presenter;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.presenter.core.CommentParams;
import com.dalrario.kwik.detail.comment.presenter.core.CommentPresenter;
import com.dalrario.kwik.detail.comment.submit.CommentSender;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.holder.PageDataHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The comment list in the bottom sheet: a title with the photo's comment count, a close button
 * that closes the sheet, and the input bar that opens the comment input.
 */
public class LightCommentPresenter extends CommentPresenter {
  private TextView countView;
  private CommentSender sender;

  @Override
  protected void onCreate() {
    super.onCreate();
    countView = findViewById(R.id.comment_count);
    findViewById(R.id.comment_close).setOnClickListener(
        v -> ((DialogFragment) getCallerContext().fragment.getParentFragment()).dismiss());
    findViewById(R.id.comment_input).setOnClickListener(v -> sender.openCommentInput());
  }

  @Override
  protected void onBind(Feed feed, CommentParams params) {
    super.onBind(feed, params);
    sender = new CommentSender(params.activity, params.fragment, feed);
    showCount();
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PageDataHolder holder) {
    super.onEvent(holder);
    showCount();
  }

  private void showCount() {
    countView.setText(ResourceUtils.getString(R.string.comment_count, FeedHelper.getStatCount(getModel())));
  }
}

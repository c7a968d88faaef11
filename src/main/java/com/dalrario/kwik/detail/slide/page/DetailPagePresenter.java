package com.dalrario.kwik.detail.slide.page;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.DetailPhotoFragment;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.CommentBottomSheet;
import com.dalrario.kwik.detail.download.DownloadHelper;
import com.dalrario.kwik.detail.slide.base.util.LikeOperatorFactory;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.feedoperator.praise.PraiseOperator;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.holder.PageDataHolder;
import com.dalrario.kwik.homepage.feed.detail.FeedTitlePresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.util.ReeditHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One detail page: the photo, its author and caption (its hashtags and mentions as the feed card's
 * title shows them), the like button with the like count, the comment button with the comment
 * count, the download button, and the re-edit button where the photo allows it.
 */
public class DetailPagePresenter extends RecyclerPresenter<DetailFeed> {
  private KwaiImageView coverView;
  private TextView authorView;
  private TextView captionView;
  private TextView likeView;
  private TextView commentView;
  private View reeditView;

  @Override
  protected void onCreate() {
    super.onCreate();
    coverView = findViewById(R.id.detail_cover);
    authorView = findViewById(R.id.detail_author);
    captionView = findViewById(R.id.detail_caption);
    captionView.setMovementMethod(LinkMovementMethod.getInstance());
    likeView = findViewById(R.id.detail_like);
    likeView.setOnClickListener(v -> onLikeClick());
    commentView = findViewById(R.id.detail_comment);
    commentView.setOnClickListener(
        v -> CommentBottomSheet.showComments((PhotoDetailActivity) getActivity(), getModel().getFeed(), null));
    findViewById(R.id.detail_download).setOnClickListener(v -> onDownloadClick());
    reeditView = findViewById(R.id.detail_reedit);
    reeditView.setOnClickListener(v -> onReeditClick());
  }

  @Override
  protected void onBind(DetailFeed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CDNUrl[] thumbnail = feed.getFeed().photo.thumbnail;
    coverView.bindUrl(thumbnail == null || thumbnail.length == 0 ? null : thumbnail[0].url);
    authorView.setText(feed.getUserName());
    captionView.setText(FeedTitlePresenter.buildTitle(feed.getFeed().photo.title));
    showLike();
    showCommentCount();
    reeditView.setVisibility(feed.getFeed().photo.allowReEdit ? View.VISIBLE : View.GONE);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedResult result) {
    if (result.feed == getModel().getFeed()) {
      showLike();
    }
  }

  /** A comment posted or deleted in the photo's comment sheet. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PageDataHolder holder) {
    if (holder.pageData.feed == getModel().getFeed()) {
      showCommentCount();
    }
  }

  private void showCommentCount() {
    commentView.setText(String.valueOf(getModel().getFeed().count.comment));
  }

  private void showLike() {
    likeView.setText(String.valueOf(getModel().getFeed().count.like));
    likeView.setSelected(FeedHelper.isLiked(getModel().getFeed()));
  }

  private void onLikeClick() {
    PhotoDetailActivity activity = (PhotoDetailActivity) getActivity();
    PraiseOperator operator = new PraiseOperator(activity, getModel().getFeed());
    operator.setRequester(LikeOperatorFactory.buildLikeOperator(activity, getModel().getFeed()));
    operator.onPraiseClicked();
    // The shown photo's state: 6 liked, 7 not (see DetailState).
    ((DetailPhotoFragment) getFragment()).getDetailContext().pageList
        .setState(FeedHelper.isLiked(getModel().getFeed()) ? 6 : 7);
  }

  private void onDownloadClick() {
    DownloadHelper.showDownloadChoice((PhotoDetailActivity) getActivity(), getModel(), null);
  }

  /** The editor opens on the photo's file, to make a work of one's own from it. */
  private void onReeditClick() {
    PhotoDetailActivity activity = (PhotoDetailActivity) getActivity();
    ReeditHelper.openReedit(activity, getModel().getFeed(), ((DetailPhotoFragment) getFragment()).getReeditLoader())
        .subscribe(activity::startActivity, new ErrorConsumer());
  }
}

package com.dalrario.kwik.detail.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerState;
import com.dalrario.kwik.feed.user.AvatarPresenter;
import com.dalrario.kwik.feed.user.UserNamePresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.impl.PhotoItem;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.player.ProfileService;

/**
 * One video, played while the screen is shown, with its author: avatar (a tap opens the profile),
 * name, and fan and post counts.
 */
public class VideoDetailFragment extends BaseFragment implements FeedPlayerPresenter.Listener {
  private static final String KEY_VIDEO = "key_video";

  private final PhotoItem player = new PhotoItem(new ProfileService());
  private final BasePresenter<FeedItem, PlayerState> presenter = new BasePresenter<>();

  public static VideoDetailFragment newInstance(Feed video) {
    VideoDetailFragment fragment = new VideoDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable(KEY_VIDEO, video);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video_detail, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Feed feed = getArguments().getParcelable(KEY_VIDEO);
    CDNUrl[] thumbnail = feed.photo.thumbnail;
    ((KwaiImageView) view.findViewById(R.id.detail_cover))
        .bindUrl(thumbnail == null || thumbnail.length == 0 ? null : thumbnail[0].url);
    player.prepare();
    player.setFeed(feed);
    presenter.add(new AvatarPresenter(true)).add(new UserNamePresenter())
        .add(new VideoAuthorStatsPresenter());
    presenter.create(view);
    presenter.bind(new FeedItem(feed), new PlayerState(player, this));
  }

  @Override
  public void onPageShown(boolean isRecoverTriggered, boolean isPrimary) {
    player.start();
  }

  @Override
  public void onPageHidden(boolean isDestroyTriggered, boolean isPrimary) {
    player.pause();
  }

  @Override
  public void onDestroyView() {
    presenter.destroy();
    player.release();
    super.onDestroyView();
  }

  @Override
  public void onProfileOpened() {
    player.pause();
  }

  public PhotoItem getPlayer() {
    return player;
  }

  @Override
  public String getPageName() {
    return "VIDEO_DETAIL";
  }
}

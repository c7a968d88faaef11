/*
 * Grid adapter for tag pages. Each item view gets four presenters: one opens the detail page on
 * tap, one loads the cover and reports its real show, one sizes the cover, and one queues a show
 * event in the hosting fragment's log buffer. Extra slot 1 holds one list that every cover hands
 * to RealShowHelper.reportCover. The tag name and the showCreator flag are read when
 * createPresenter runs, so the setters must be called before any item view is created.
 */
package com.dalrario.kwik.tag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jakewharton.rxbinding2.view.RxView;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.RealShowHelper;
import com.dalrario.kwik.log.UniqueLogBuffer.UniqueLogFactory;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowRequestListener;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.tag.util.TagStatsLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TagFeedAdapter extends RecyclerAdapter<Feed> {
  private final PrePhotoInfo prePhotoInfo;
  private String tagName;
  private boolean showCreator;

  public TagFeedAdapter(PrePhotoInfo prePhotoInfo) {
    // Slot 1 starts as an empty list; each TagCoverPresenter reads it with getExtra(1), so every
    // cover of this adapter reports into the same list.
    this.setExtra(1, new ArrayList<>());
    this.prePhotoInfo = prePhotoInfo;
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, R.layout.list_item_tag_grid);
  }

  /**
   * Returns this for chaining. The value is copied into presenters when they are created, so a
   * later call only affects presenters created afterwards.
   */
  public TagFeedAdapter setTagName(String name) {
    this.tagName = name;
    return this;
  }

  public TagFeedAdapter setShowCreator(boolean showCreator) {
    this.showCreator = showCreator;
    return this;
  }

  @Override
  protected RecyclerPresenter<Feed> createPresenter(int viewType) {
    RecyclerPresenter<Feed> presenter = new RecyclerPresenter<>();
    // showCreator goes to TagDetailPresenter as its isFromSearch flag and to TagCoverPresenter as
    // filterByCreator. tagName becomes the cover's tagKey.
    presenter
          .add(0, new TagDetailPresenter(prePhotoInfo, showCreator))
          .add(0, new TagCoverPresenter(tagName, showCreator))
          .add(0, new TagCoverSizePresenter())
          .add(0, new TagShowEventPresenter());
    return presenter;
  }

  /**
   * Loads the cover and controls the creator label, which is shown only for the first grid item
   * when filterByCreator is on, the photo id equals tagKey and the feed has a sound track.
   */
  static class TagCoverPresenter extends RecyclerPresenter<Feed> {
    private KwaiImageView player;
    private View mCreator;
    private String tagKey;
    private boolean filterByCreator;

    TagCoverPresenter(String key, boolean filterByCreator) {
      tagKey = key;
      this.filterByCreator = filterByCreator;
    }

    @Override
    protected void onCreate() {
      super.onCreate();
      player = (KwaiImageView) getView().findViewById(R.id.player);
      mCreator = getView().findViewById(R.id.creator_txt);
    }

    @Override
    protected void onBind(final Feed feed, RecyclerFragmentHost host) {
      super.onBind(feed, host);

      if (feed == null) {
        return;
      }

      bindCover();

      mCreator.setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff_alpha_72,
          ResourceUtils.getDimensionPixelSize(R.dimen.kwai_dimen_4dp)));

      // Every other case sets GONE, which also resets a recycled view. Example: filterByCreator
      // true, position 0, photoId "abc" equal to tagKey "abc", but no sound track gives GONE.
      if (filterByCreator && getPosition() == 0 && TextUtils.equals(feed.photo.photoId, tagKey)) {
        if (FeedHelper.hasSoundTrack(feed)) {
          mCreator.setVisibility(View.VISIBLE);
        } else {
          mCreator.setVisibility(View.GONE);
        }
      } else {
        mCreator.setVisibility(View.GONE);
      }

      // bindCover has already run by this point, so for a feed without a user the image is cleared
      // again and only a transparent placeholder stays.
      if (feed.user == null) {
        player.setImageDrawable(null);
        player.setPlaceHolderImage(new ColorDrawable(Color.TRANSPARENT));
      }
    }

    /**
     * Position, model and a new builder are captured at bind time. The real show is reported only
     * once the final image is set, so covers that fail or never finish loading are not reported.
     * The same builder is also given to the RealShowRequestListener passed for the request.
     */
    private void bindCover() {
      final int position = getPosition();
      final Feed feed = getModel();
      final RealShowCoverParamsBuilder builder = new RealShowCoverParamsBuilder();
      final List reportList = (List) getExtra(1);
      player.bindFeed(feed, PhotoImageSize.MIDDLE, new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
          RealShowHelper.reportCover(feed, position, builder, reportList);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }
      }, null, new RealShowRequestListener(builder));
    }
  }

  /**
   * Opens the detail page for the tapped item, passing the fragment's page list and the item's
   * position.
   */
  static class TagDetailPresenter extends RecyclerPresenter<Feed> {

    final PrePhotoInfo prePhotoInfo;
    private boolean isFromSearch;

    TagDetailPresenter(PrePhotoInfo prePhotoInfo, boolean isFromSearch) {
      this.prePhotoInfo = prePhotoInfo;
      this.isFromSearch = isFromSearch;
    }

    @Override
    protected void onCreate() {
      super.onCreate();
      // throttleFirst lets the first tap through and drops any others within the next 400 ms. For
      // example, taps at 0, 150 and 450 ms call onItemClick twice, at 0 and at 450.
      RxView.clicks(findViewById(R.id.item_root))
            .throttleFirst(400, TimeUnit.MILLISECONDS)
            .subscribe(this::onItemClick);
    }

    private void onItemClick(Object ignored) {
      openDetail();
    }

    /**
     * The click is logged on every call, even when the checks below open nothing.
     */
    void openDetail() {
      TagStatsLogger.logFeedClick(isFromSearch);
      // Feeds without a user never open the detail page. Videos (type 2) also need a non-empty
      // primary CDN url; otherwise the problem goes to Bugly and nothing opens.
      if (getModel().user != null) {
        if (getModel().photo.type == 2) {
          CDNUrl url = FeedHelper.getPrimaryCdnUrl(getModel());
          if (url == null || TextUtils.isEmpty(url.url)) {
            Bugly.postCaughtException(new IllegalArgumentException("video cdnUrls empty"));
            return;
          }
        }

        // getFragment() must be a RecyclerFragment, or the cast throws. Its own page list and this
        // position let the detail screen start at the tapped feed.
        DetailArgHolder holder = new DetailArgHolder.Builder(15)
            .setSlidable(false)
            .setPageList(((RecyclerFragment<Feed>) getFragment()).getPageList())
            .setPosition(getPosition())
            .setPrePhotoInfo(prePhotoInfo)
            .build();
        ((BaseActivity) getActivity())
            .startActivityForCallback(ModuleManager.get(DetailModuleBridge.class).buildDetailIntent(holder), 1025,
                new ActivityCallback() {
                  @Override
                  public void onResult(Intent data) {}
                });
      }
    }
  }

  /**
   * Makes each cover one third of the screen width tall, which suits the three-column grid. For
   * example, a width of 1080 px gives 360 px, and integer division turns 1081 into 360 as well.
   */
  static class TagCoverSizePresenter extends RecyclerPresenter<Feed> {
    private KwaiImageView player;

    @Override
    protected void onCreate() {
      super.onCreate();
      player = (KwaiImageView) getView().findViewById(R.id.player);
    }

    @Override
    protected void onBind(Feed feed, RecyclerFragmentHost host) {
      super.onBind(feed, host);

      player.getLayoutParams().height = ScreenUtils.getScreenWidth() / 3;
      // The height is written straight into the existing layout params, so a layout pass is
      // requested explicitly to apply it.
      player.getParent().requestLayout();
    }
  }

  /**
   * Queues a TagFeedEvent for each bound feed that has a user. The hosting fragment must implement
   * UniqueLogFactory, as TagFeedListFragment does; otherwise the cast throws ClassCastException.
   */
  static class TagShowEventPresenter extends RecyclerPresenter<Feed> {
    @Override
    protected void onBind(Feed feed, RecyclerFragmentHost host) {
      super.onBind(feed, host);

      UniqueLogFactory<TagFeedEvent> factory = (UniqueLogFactory<TagFeedEvent>) getFragment();
      if (factory.create() != null && feed != null && feed.user != null) {
        TagFeedEvent event = new TagFeedEvent(feed, getPosition());
        factory.create().add(event);
      }
    }
  }
}

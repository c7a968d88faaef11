/*
 * Builds the feed list's rows and decides which layout and presenter set each row gets.
 * getItemViewType sorts each item into a publish-task upload card, an operation card or the
 * default type from the base adapter. onCreateItemView and createPresenters both switch on that
 * type and on the region flag, so the layout and presenter choices for a type have to change
 * together. The shared ViewTracker is reset whenever the list is replaced and is handed to each
 * action presenter when it is built.
 */
package com.dalrario.kwik.homepage.feed.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.BaseFeedAdapter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedActionPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedBadgePresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedBottomPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedCaptionPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedCommentPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedCoverPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedDescPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedEntryPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedLikePresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedLocationPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedMetaPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedMusicPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedOperationPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedPhotoPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedPlayPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedSharePresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedStatPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTagPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedTitlePresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTopPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedUserPresenter;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedVideoPresenter;
import com.dalrario.kwik.homepage.feed.item.FeedTouchPresenter;
import com.dalrario.kwik.homepage.feed.item.PhotoPostPresenter;
import com.dalrario.kwik.homepage.feed.preview.listener.FeedLongPressHandler;
import com.dalrario.kwik.homepage.feed.tracker.view.ViewTracker;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedModule;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.util.ViewUtils;

import java.util.List;

/**
 * Feed list adapter. View type 3 marks HASH_TAG and H5 operation cards, view type 4 the upload
 * card of a publish task in the list, and AppConfig.isIndia picks both the layouts and the
 * presenters.
 */
public class FeedAdapter extends BaseFeedAdapter<Feed> {
  /**
   * Only the non-India regular cards read this: the category and rank presenters receive it.
   */
  protected final int pageType;

  /**
   * Passed to every presenter that takes a listener in the regular-card sets; operation cards
   * never receive it.
   */
  protected final FeedModule<FeedItem> feedListener;
  /**
   * The two-argument constructor sets this to 1.
   */
  protected final int columnCount;
  /**
   * Created in the constructor, reset by setItems, and passed to each FeedActionPresenter when
   * createPresenters builds it.
   */
  protected ViewTracker viewTracker;
  /** The long-press preview of the cards (FeedTouchPresenter). */
  protected final FeedLongPressHandler longPressHandler = new FeedLongPressHandler();

  /**
   * Convenience form for a single-column list; delegates with columnCount 1.
   */
  public FeedAdapter(int pageType, FeedModule<FeedItem> feedListener) {
    this(pageType, feedListener, 1);
  }

  public FeedAdapter(int pageType, FeedModule<FeedItem> feedListener, int columnCount) {
    this.pageType = pageType;
    this.feedListener = feedListener;
    this.columnCount = columnCount;
    this.viewTracker = new ViewTracker();
  }

  /**
   * The tracker is reset after the base adapter takes the new list, so each full replacement, such
   * as HotFeedFragment.updateList, starts tracking from a clean state.
   */
  @Override
  public void setItems(List items) {
    super.setItems(items);
    viewTracker.reset();
  }

  /**
   * Type 4 is checked before the region flag, so the upload card uses photo_post_item in both
   * regions. Any other type gets the region's operation layout for 3, or its regular item layout
   * for everything else.
   */
  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    if (viewType == 4) {
      return ViewUtils.inflate(parent, R.layout.photo_post_item);
    }
    if (AppConfig.isIndia) {
      if(viewType == 3) {
        return ViewUtils.inflate(parent, R.layout.single_feed_operation_item_india);
      }
      return ViewUtils.inflate(parent, R.layout.single_feed_item_india);
    } else {
      if(viewType == 3) {
        return ViewUtils.inflate(parent, R.layout.single_feed_operation_item_brazil);
      }
      return ViewUtils.inflate(parent, R.layout.single_feed_item_brazil);
    }
  }

  /**
   * Publish tasks win first. A Feed becomes type 3 only when it has an operation whose type is
   * exactly "HASH_TAG" or "H5"; TextUtils.equals tolerates a null type, and a null operation or
   * any other string falls through to the base type.
   */
  @Override
  public int getItemViewType(int position) {
    Object item = getItem(position);
    if (item instanceof PublishTask) {
      return 4;
    }
    if (item instanceof Feed) {
      Feed feed = (Feed) item;
      if (feed.operation != null) {
        String type = feed.operation.type;
        if(TextUtils.equals(type, "HASH_TAG") || TextUtils.equals(type, "H5")) {
          return 3;
        }
      }
    }
    return super.getItemViewType(position);

  }

  /**
   * Builds a fresh presenter set for each call. The selection follows the same type and region
   * rules as onCreateItemView, so the presenters match the inflated layout.
   */
  @Override
  protected RecyclerPresenter<Feed> createPresenters(int viewType) {
    if (viewType == 4) {
      // The raw cast lets the upload-card presenter fill a slot typed for Feed even though its
      // rows hold PublishTask items.
      return (RecyclerPresenter) new PhotoPostPresenter();
    }
    RecyclerPresenter<Feed> presenters = new RecyclerPresenter<>();
    // Operation cards share four presenters across regions. Each region then adds its own, and
    // FeedOperationPresenter is part of both region sets.
    if (viewType == 3) {
      presenters
              .add(0, new FeedTopPresenter())
              .add(0, new FeedBottomPresenter())
              .add(0, new FeedEntryPresenter())
              .add(0, new FeedDescPresenter());
      if (AppConfig.isIndia) {
        presenters
                .add(0, new FeedPlayPresenter())
                .add(0, new FeedUserPresenter())
                .add(0, new FeedCaptionPresenter())
                .add(0, new FeedOperationPresenter());
      } else {
        // Fully qualified names are needed here because FeedTitlePresenter and FeedSharePresenter
        // are already imported from another package. The detail variants are spelled out the same
        // way.
        presenters
                .add(0, new com.dalrario.kwik.homepage.feed.detail.FeedAuthorPresenter())
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedSubtitlePresenter())
                .add(0, new FeedOperationPresenter());
      }

    } else {
      // FeedTouchPresenter gets the adapter's single longPressHandler, so every regular card built
      // by this adapter shares one long-press preview handler.
      presenters
              .add(0, new FeedCoverPresenter(feedListener))
              .add(0, new FeedBadgePresenter())
              .add(0, new FeedMetaPresenter())
              .add(0, new FeedStatPresenter())
              .add(0, new FeedActionPresenter(feedListener, this.viewTracker))
              .add(0, new FeedVideoPresenter(feedListener))
              .add(0, new FeedTouchPresenter(longPressHandler));
      if (AppConfig.isIndia) {
        presenters
                .add(0, new FeedPlayPresenter())
                .add(0, new FeedUserPresenter())
                .add(0, new FeedPhotoPresenter())
                .add(0, new FeedTagPresenter())
                .add(0, new FeedLocationPresenter())
                .add(0, new FeedLikePresenter())
                .add(0, new FeedCaptionPresenter())
                .add(0, new FeedTitlePresenter(feedListener))
                .add(0, new FeedSharePresenter(feedListener))
                .add(0, new FeedMusicPresenter(feedListener))
                .add(0, new FeedCommentPresenter(feedListener));
      } else {
        presenters
                .add(0, new com.dalrario.kwik.homepage.feed.detail.FeedAuthorPresenter())
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedTimePresenter())
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedBadgeLinkPresenter())
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedCountPresenter())
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedSubtitlePresenter())
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedDescriptionPresenter(feedListener))
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedLocationDetailPresenter(feedListener))
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedCategoryPresenter(pageType))
                .add(0, new com.dalrario.kwik.homepage.feed.detail.FeedTitlePresenter(feedListener))
                .add(0, new com.dalrario.kwik.homepage.feed.detail.FeedSharePresenter(feedListener))
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedLinkPresenter(feedListener))
                .add(0, new com.dalrario.kwik.homepage.feed.adapter.presenter.detail.FeedRankPresenter(pageType));
      }
    }

    return presenters;
  }

  public ViewTracker getViewTracker() {
    return viewTracker;
  }

  /**
   * Presenters built before this call were constructed with the previous tracker; setItems resets
   * whichever instance the field holds at that moment.
   */
  public void setViewTracker(ViewTracker viewTracker) {
    this.viewTracker = viewTracker;
  }
}

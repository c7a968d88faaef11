/*
 * Base fragment for one tab of a tag page, showing feeds in a three-column grid. It owns the
 * UniqueLogBuffer that item presenters fill with show events and flushes the buffer after each
 * load. While its view exists, it listens on EventBus for FeedPosition updates to remove or
 * refresh items. It builds the photo list sent with page logs and resizes the empty and error tips
 * to the visible area. Subclasses supply getTagType and acceptsPublish.
 */
package com.dalrario.kwik.tag;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.app.fragment.tab.TabPage;
import com.dalrario.kwik.holder.FeedPosition;
import com.dalrario.kwik.log.UniqueLogBuffer;
import com.dalrario.kwik.log.UniqueLogBuffer.UniqueLogFactory;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.util.TagLoadingHelper;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.decoration.GridSpaceItemDecoration;
import com.kuaishou.client.log.packages.proto.nano.ClientContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TagFeedListFragment extends RecyclerFragment<Feed> implements TabPage, UniqueLogFactory<TagFeedEvent> {
  /**
   * Returned by create() to TagShowEventPresenter. It is cleared on refresh and whenever the page
   * is hidden.
   */
  private final UniqueLogBuffer<TagFeedEvent> feedEvents = new UniqueLogBuffer<>();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The header adapter is the one onEvent notifies after a feed change.
    getRecyclerView().setAdapter(getHeaderAdapter());
    // With no item animator, removals and changes from onEvent show at once, without animation.
    getRecyclerView().setItemAnimator(null);
    getRecyclerView().setVerticalScrollBarEnabled(false);
    final GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(DimenUtils.dpToPx(4.0F));
    getRecyclerView().addItemDecoration(decoration);

    // EventBus throws if a subscriber registers twice, and this method runs again each time the
    // view is recreated.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Hands reportFeeds to the buffer; it forwards a list of feeds to
    // TagLoadingHelper.logFeedShow.
    feedEvents.addItems(TagFeedListFragment::reportFeeds);
  }

  private static void reportFeeds(List feeds) {
    TagLoadingHelper.logFeedShow(feeds);
  }

  @Override
  public UniqueLogBuffer<TagFeedEvent> create() {
    return feedEvents;
  }

  @Override
  public void onFinishLoading(boolean isRefresh, boolean sendFromCache) {
    // On refresh, events from the previous content are dropped before the base class rebinds. The
    // flush is posted so it runs after the pending layout has bound the new items and added their
    // events.
    if (isRefresh) {
      feedEvents.clear();
    }
    super.onFinishLoading(isRefresh, sendFromCache);
    getRecyclerView().post(this::flushEvents);
  }

  private void flushEvents() {
    feedEvents.flush();
  }

  @Override
  public void onPageHidden(boolean isDestroyTriggered, boolean isPrimary) {
    super.onPageHidden(isDestroyTriggered, isPrimary);
    // Drops events that were queued but not yet flushed, so a hidden page does not report them
    // later.
    feedEvents.clear();
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    // Three columns, matching the cover height of a third of the screen width set by
    // TagCoverSizePresenter.
    return new GridLayoutManager(getActivity(), 3);
  }

  @Override
  protected TipsHelper createTipsHelper() {
    return new DefaultTipsHelper(this, 0) {
      @Override
      protected void onShowEmpty(View v) {
        super.onShowEmpty(v);
        // Deferred until layout so that the parent's visible rect has its final size.
        ViewUtils.runWhenLaidOut(TagFeedListFragment.this.getView(), () -> adjustTipsWithParent(v));
      }

      @SuppressWarnings("ConstantConditions")
      private void adjustTipsWithParent(View v) {
        // The lambda runs after layout; by then the fragment may have been removed, and then
        // getView() would be null.
        if (TagFeedListFragment.this.isAdded() && !TagFeedListFragment.this.isDetached()) {
          Rect mRootRect = new Rect();
          ((View) TagFeedListFragment.this.getView().getParent()).getGlobalVisibleRect(mRootRect);

          View emptyView = v.findViewById(R.id.tips_root);
          // The tips take the visible height of the fragment's parent. For example, a visible rect
          // from y 300 to 1500 gives 1200 px. Turning fillViewport off keeps the scroll view from
          // stretching the tips past that height.
          emptyView.getLayoutParams().height = mRootRect.height();
          emptyView.setMinimumHeight(mRootRect.height());
          // Only the empty state hides the description and the jump link; the error state below
          // keeps them.
          emptyView.findViewById(R.id.description).setVisibility(View.GONE);
          (emptyView.findViewById(R.id.jump_tv)).setVisibility(View.GONE);
          ((NestedScrollView) v).setFillViewport(false);
        }
      }

      @Override
      protected void onShowError(View v) {
        super.onShowError(v);
        ViewUtils.runWhenLaidOut(TagFeedListFragment.this.getView(), () -> adjustTips(v));
      }

      @SuppressWarnings("ConstantConditions")
      private void adjustTips(View v) {
        if (TagFeedListFragment.this.isAdded() && !TagFeedListFragment.this.isDetached()) {
          Rect mRootRect = new Rect();
          ((View) TagFeedListFragment.this.getView().getParent()).getGlobalVisibleRect(mRootRect);

          View emptyView = v.findViewById(R.id.tips_root);
          emptyView.getLayoutParams().height = mRootRect.height();
          emptyView.setMinimumHeight(mRootRect.height());
          ((NestedScrollView) v).setFillViewport(false);
        }
      }
    };
  }

  public abstract int getTagType();

  public abstract boolean acceptsPublish(PublishTask task);

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * Matches the feed with indexOf, so a feed that is not in the list is ignored. A position value
   * of 6 removes the item and shows the empty tip once nothing is left. Any match refreshes the
   * header adapter, whether or not an item was removed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedPosition event) {
    if (event != null && event.feed != null && getAdapter() != null && getAdapter().getItems() != null) {
      int pos = getAdapter().getItems().indexOf(event.feed);
      if (pos != -1) {
        if (event.position == 6) {
          getAdapter().remove(pos);
          if (getAdapter().isEmpty()) {
            getTipsHelper().showEmpty();
          }
        }

        getHeaderAdapter().notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onPageShown(boolean isRecoverTriggered, boolean isPrimary) {
    super.onPageShown(isRecoverTriggered, isPrimary);
    // Each time the page is shown, a click log with action 1 is sent, carrying the current photo
    // list.
    ClickLogBuilder.click()
        .setAction(1)
        .setContentPackage(getContentPackage())
        .log();
  }

  @Override
  public ClientContent.ContentPackage getContentPackage() {
    // One PhotoPackage per loaded feed, with index equal to its list position. A null photo id
    // becomes an empty string. With no page list or no feeds, the result is still a package
    // holding a zero-length array.
    List<ClientContent.PhotoPackage> items = new ArrayList<>();
    List<Feed> feeds = null;

    if (getPageList() != null) {
      feeds = getPageList().getItems();
    }

    if (feeds != null && feeds.size() > 0) {
      for (int i = 0; i < feeds.size(); i++) {
        ClientContent.PhotoPackage item = new ClientContent.PhotoPackage();
        item.type = 1;
        item.identity = StringUtils.emptyIfNull(feeds.get(i).photo.photoId);
        // A feed without a user gets authorId 0. For example, with two feeds whose second has no
        // user, the packages are index 0 with that user's id and index 1 with 0.
        item.authorId = Long.valueOf((feeds.get(i).user != null) ? String.valueOf(feeds.get(i).user.id) : "0");
        item.index = i;
        items.add(item);
      }
    }
    ClientContent.PhotoPackage[] mItemArray = new ClientContent.PhotoPackage[items.size()];
    items.toArray(mItemArray);

    ClientContent.PhotoShowPackage packge = new ClientContent.PhotoShowPackage();
    packge.photoPackage = mItemArray;

    ClientContent.ContentPackage bizDetailPacket = new ClientContent.ContentPackage();
    bizDetailPacket.photoShowPackage = packge;
    return bizDetailPacket;
  }

  @Override
  public int getPageType() {
    return 15;
  }
}

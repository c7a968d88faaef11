/*
 * Pages through detail feeds in a PageRecyclerView, handing each bound page a player. Players come
 * from a PagePool and are tracked in a list so they can all be released with the adapter. The
 * adapter listens for page selection. When the selected page has no bound holder, it keeps that
 * position so that unbinding it can re-issue the scroll. shiftSelected lets callers move that
 * pending position after items are removed.
 */
package com.dalrario.kwik.detail.pager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerHolder;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.slide.page.DetailPageHost;
import com.dalrario.kwik.detail.slide.base.presenter.pool.PagePool;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.media.PagePlayer;
import com.dalrario.kwik.media.impl.PhotoItem;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DetailPagerAdapter extends RecyclerAdapter<DetailFeed> implements PageRecyclerView.PageSelectListener {
   private final PagePool pageStore = new PagePool();
   /**
    * Players handed to bound pages, without duplicates, so onRelease can stamp and release each of
    * them.
    */
   private final List<PhotoItem> pagePlayers = new ArrayList();
   /**
    * -1 means no pending selection.
    */
   private int selectedPosition = -1;
   protected BaseActivity activity;

   public DetailPagerAdapter(Context context) {
      this.activity = (BaseActivity)context;
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      ((PageRecyclerView)this.pageView).setPageSelectListener(this);
   }

   public BaseActivity getActivity() {
      return this.activity;
   }

   public PhotoItem getCurrentPlayer() {
      // Returns a player made by the pool's createAndEnqueue, which may later be picked up by
      // onBindItem through acquire.
      return this.pageStore.createAndEnqueue();
   }

   @Override
   public void onRelease() {
      // Every tracked player receives the activity's exit source before it is released; the pool
      // is released afterwards.
      int exitSource = ((PhotoDetailActivity)this.activity).getExitSource();
      Iterator iterator = this.pagePlayers.iterator();

      while(iterator.hasNext()) {
         PhotoItem player = (PhotoItem)iterator.next();
         player.setExitSource(exitSource);
         player.release();
      }

      this.pageStore.releaseAll();
      super.onRelease();
   }

   @Override
   protected RecyclerHolder.BindHost createHost() {
      DetailPageHost host = new DetailPageHost();
      host.activity = (PhotoDetailActivity)this.activity;
      host.pageView = (PageRecyclerView)this.pageView;
      // Each page host gets its own EventBus instead of the default one, so events stay within
      // that page.
      host.eventBus = new EventBus();
      return host;
   }

   @Override
   protected void onBindItem(RecyclerHolder holder, int position) {
      super.onBindItem(holder, position);
      DetailPageHost bindHost = (DetailPageHost)holder.getBindHost();
      // When the pool holds a player, it replaces the holder's previous one: state is moved over
      // and the old player is released and untracked.
      if (this.pageStore.peekHead() != null) {
         PagePlayer prevPlayer = bindHost.currentItem;
         PhotoItem currentPlayer = this.pageStore.acquire();
         if (prevPlayer != null) {
            prevPlayer.transferTo(currentPlayer);
            prevPlayer.release();
            this.pagePlayers.remove(prevPlayer);
         }

         bindHost.currentItem = currentPlayer;
      }

      // If the pool was empty and the holder had no player, a new one is created directly.
      if (bindHost.currentItem == null) {
         bindHost.currentItem = this.pageStore.createPlayer();
      }

      if (!this.pagePlayers.contains(bindHost.currentItem)) {
         this.pagePlayers.add((PhotoItem)bindHost.currentItem);
      }

   }

   @Override
   protected void onUnbindItem(RecyclerHolder holder, int position) {
      super.onUnbindItem(holder, position);
      // Unbinding the pending page scrolls to it again with -1 as the second argument and clears
      // the pending state.
      if (position == this.selectedPosition) {
         ((PageRecyclerView)this.pageView).scrollToPage(position, -1);
         this.selectedPosition = -1;
      }

   }

   @Override
   public void onPageSelected(PageRecyclerView pageRecyclerView, int position, int selectSrc) {
      // Each live holder sets selectedPosition to the new position, and a holder already bound to
      // it resets it to -1 and stops the loop. With no live holders the value is left as it was.
      Iterator iterator = this.getHolderRefs().iterator();

      while(iterator.hasNext()) {
         WeakReference<RecyclerHolder<DetailFeed>> ref = (WeakReference)iterator.next();
         RecyclerHolder<DetailFeed> holder = (RecyclerHolder)ref.get();
         if (holder != null) {
            this.selectedPosition = position;
            if (holder.getPosition() == position) {
               this.selectedPosition = -1;
               break;
            }
         }
      }

   }

   public void shiftSelected(int offset) {
      // FeedRemover passes index - startPos. Removing page 2 of 5 gives startPos 3 and offset -1,
      // so a pending position 4 becomes 3.
      if (this.selectedPosition != -1) {
         this.selectedPosition += offset;
      }

   }
}

package com.dalrario.kwik.detail.deletion;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.pager.DetailPagerAdapter;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.networking.page.PageList;

public final class FeedRemover {
   /**
    * Matches on the feed's photo id and acts on the first match only. If it is the
    * only feed, the activity is finished instead.
    */
   public static void removeFeedById(String photoId, RecyclerFragment recyclerFragment) {
      PageRecyclerView rv = (PageRecyclerView)recyclerFragment.getRecyclerView();
      RecyclerAdapter adapter = recyclerFragment.getAdapter();
      PageList pageList = recyclerFragment.getPageList();
      int feedCount = adapter.getItemCount();

      for(int i = 0; i < feedCount; ++i) {
         DetailFeed feed = (DetailFeed)adapter.getItem(i);
         if (TextUtils.equals(photoId, feed.getFeed().photo.photoId)) {
            if (feedCount == 1) {
               recyclerFragment.getActivity().finish();
               return;
            }

            // The pager moves off the page first, while index still refers to it. Only then is the
            // item removed from the page list and the adapter.
            removeAt(recyclerFragment, rv, i);
            pageList.removeItem(feed);
            adapter.remove(i);
            break;
         }
      }

   }

   private static void removeAt(RecyclerFragment recyclerFragment, PageRecyclerView rv, int index) {
      int feedCount = recyclerFragment.getAdapter().getItemCount();
      // The last page falls back to its previous neighbour, any other page to the next one.
      int startPos = index == feedCount - 1 ? index - 1 : index + 1;
      rv.scrollToPage(startPos, index);
      // With 5 feeds, removing index 2 gives startPos 3, current 2 and a shift of -1. Removing
      // index 4 gives startPos 3, current 3 and a shift of 0.
      index = index == feedCount - 1 ? index - 1 : index;
      rv.setCurrentItem(index);
      ((DetailPagerAdapter)recyclerFragment.getAdapter()).shiftSelected(index - startPos);
      rv.refreshPage(index);
   }
}

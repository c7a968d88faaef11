/*
 * Hosts the combined search tab: SearchAllPageList loads the results, SearchAllAdapter renders
 * them, and the fragment itself serves as the adapter's SearchResultListener. After each load,
 * updateList applies a diff from the adapter's list to the page list's list, and onLoadEnd fetches
 * a fresh keyword-video response to replace the one already in the list. While its view exists it
 * listens on EventBus for FeedResult events to keep the like state of shown videos in sync.
 */
package com.dalrario.kwik.search.allresult;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.search.event.PageLoadedEvent;
import com.dalrario.kwik.search.result.SearchResultFragment;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.widget.diff.AdapterUpdateCallback;
import com.dalrario.widget.diff.ListDiffCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 综合结果页面
 */
public class SearchAllFragment extends SearchResultFragment<Object> implements SearchResultListener {

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    getRecyclerView().setBackgroundResource(R.color.color_f5f5f5);
    // Registration here is paired with unregister in onDestroyView(), so the fragment
    // receives FeedResult events only while its view exists.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Returns a fixed value regardless of the term being searched.
   */
  @Override
  public String getKeyword() {
    return "combine";
  }

  @Override
  protected RecyclerAdapter createAdapter() {
    return new SearchAllAdapter(this);
  }

  @Override
  protected PageList<?, Object> onCreatePageList() {
    return new SearchAllPageList();
  }

  @Override
  protected void updateList(boolean isReload) {
    // The diff runs with move detection on, comparing the rows currently shown against the newly
    // loaded ones.
    DiffUtil.DiffResult result = DiffUtil.calculateDiff(
        new ListDiffCallback<Object>(getAdapter().getItems(), pageList.getItems()), true);
    AdapterUpdateCallback u = new AdapterUpdateCallback(getAdapter(), recyclerView);
    result.dispatchUpdatesTo(u);
    u.commit();
    // The new list is installed after the diff is dispatched, and the whole range is then marked
    // changed so rows the diff treated as unchanged still rebind.
    getAdapter().setItems(pageList.getItems());
    getAdapter().notifyItemRangeChanged(0, pageList.getItems().size());
  }

  @Override
  public void onLoadStart() {

  }

  /**
   * Reads the page list's next keyword-video page; requestVideos advances that page number on each
   * call. The result is delivered on the main thread and only replaces an existing
   * SearchKeywordResponse row, so when the list came from card results nothing changes.
   */
  @SuppressLint("CheckResult")
  @Override
  public void onLoadEnd() {
    ((SearchAllPageList)pageList).requestVideos().observeOn(RxSchedulers.MAIN)
        .subscribe(new Consumer<SearchKeywordResponse>() {
          @Override
          public void accept(SearchKeywordResponse response) throws Exception {
            // The response can arrive after the user has left, so a dead page or an empty response
            // is dropped.
            if (!isPageAlive() || CollectionUtils.isEmpty(response.getItems())) {
                return;
            }
            List<Object> items = getAdapter().getItems();
            int seachIndex = -1;
            for (int index = 0, size = items.size() ; index < size; index++) {
              if (items.get(index) instanceof SearchKeywordResponse) {
                seachIndex = index;
                break;
              }
            }
            if (seachIndex == -1) {
              return;
            }
            // The adapter's own list is edited and one row notified, rather than reloading the
            // page list.
            items.set(seachIndex, response);
            getAdapter().notifyItemChanged(seachIndex);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  @Override
  public void onPageLoaded(int position, String keyword) {
    EventBus.getDefault().post(new PageLoadedEvent(position, keyword));
  }

  /**
   * Finds the first video row whose left or right Feed has the event's photo id, copies only the
   * liked flag into it and redraws that row; pos records the matching side, 1 for left and 2 for
   * right, and stays -1 when no row matches.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedResult event) {
    if (event == null || event.feed == null) {
      return;
    }

    List<Object> items = getAdapter().getItems();
    int ind = items.size();
    int pos = -1;
    int j;
    for (j = 0; j < ind; j++) {
      if (items.get(j) instanceof Pair) {
        Pair p = (Pair)items.get(j);
        if (p.first != null && TextUtils.equals(event.feed.photo.photoId, ((Feed)(p.first)).photo.photoId)) {
          pos = 1;
          break;
        } else if (p.second != null && TextUtils.equals(event.feed.photo.photoId, ((Feed)(p.second))
            .photo.photoId)) {
          pos = 2;
          break;
        }
      }
    }

    if (pos == 1) {
      ((Feed) ((Pair) items.get(j)).first).photo.liked = event.feed.photo.liked;
      getAdapter().notifyItemChanged(j);
    } else if (pos == 2) {
      ((Feed) ((Pair) items.get(j)).second).photo.liked = event.feed.photo.liked;
      getAdapter().notifyItemChanged(j);
    }
  }

  /**
   * True only while the activity exists and is not finishing and the fragment is attached and not
   * being removed.
   */
  private boolean isPageAlive() {
    return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isRemoving();
  }

  /**
   * No item decoration: spacing comes from the separator and divider items in the list itself.
   */
  @Override
  protected RecyclerView.ItemDecoration createItemDecoration() {
    return null;
  }

  @Override
  protected View createDividerView() {
    return null;
  }
}

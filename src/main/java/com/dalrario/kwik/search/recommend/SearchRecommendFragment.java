/*
 * Hosts the search recommend list by plugging SearchRecommendAdapter and SearchRecommendPageList
 * into the shared recycler fragment. It reports its visibility over the default EventBus and stays
 * subscribed from onViewCreated until onDestroyView. It refreshes the list when a CancelSignal
 * arrives, and it applies each page list update by diffing the adapter's current items against the
 * new ones.
 */
package com.dalrario.kwik.search.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.holder.CancelSignal;
import com.dalrario.kwik.search.event.PageStateEvent;
import com.dalrario.networking.page.PageList;
import com.dalrario.widget.diff.AdapterUpdateCallback;
import com.dalrario.widget.diff.ListDiffCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecommendFragment extends RecyclerFragment {
  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    // Registration here is paired with unregister in onDestroyView, so the subscription lives only
    // while the view exists.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posts state 1 on resume and 2 on pause, while onHiddenChanged posts 3 when shown and 4 when
    // hidden.
    EventBus.getDefault().post(new PageStateEvent(1));
  }

  @Override
  public void onPause() {
    super.onPause();
    EventBus.getDefault().post(new PageStateEvent(2));
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    EventBus.getDefault().post(new PageStateEvent(
        !hidden ? 3 : 4));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected RecyclerAdapter<Object> createAdapter() {
    return new SearchRecommendAdapter();
  }

  @Override
  protected PageList<?, Object> createPageList() {
    return new SearchRecommendPageList();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CancelSignal cancel) {
    // A null event is ignored, and any other CancelSignal triggers refresh() on the main thread.
    if (null == cancel) {
      return;
    }
    refresh();
  }

  @Override
  protected void updateList(boolean refresh) {
    // The diff runs from the adapter's current items to the page list items with move detection
    // on, so reordered entries arrive as moves instead of a remove plus an insert.
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
        new ListDiffCallback<>(getAdapter().getItems(), pageList.getItems()), true);
    AdapterUpdateCallback controller = new AdapterUpdateCallback(getAdapter(),
        recyclerView);

    diffResult.dispatchUpdatesTo(controller);
    // commit follows dispatchUpdatesTo, so the controller has received every diff callback before
    // it is committed.
    controller.commit();

    // The new items are stored only after the diff is applied. Every position is then rebound, so
    // items the diff judged unchanged still show current content.
    getAdapter().setItems(pageList.getItems());
    getAdapter().notifyItemRangeChanged(0, pageList.getItems().size());
  }

}

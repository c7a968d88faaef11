package com.dalrario.kwik.app.fragment.recycler.adapter;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.mvps.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of one list item: it binds an item of a {@link RecyclerAdapter} with the host of
 * the list, and reads the adapter's extras.
 */
public class RecyclerPresenter<T> extends BasePresenter<T, RecyclerFragmentHost> {
  private final List<RecyclerPresenter<?>> recyclerChildren = new ArrayList<>();
  private RecyclerAdapter<?> adapter;
  private RecyclerHolder holder;

  @Override
  public RecyclerPresenter<T> add(int viewId, BasePresenter child) {
    super.add(viewId, child);
    if (child instanceof RecyclerPresenter) {
      recyclerChildren.add((RecyclerPresenter<?>) child);
      ((RecyclerPresenter<?>) child).attach(adapter, holder);
    }
    return this;
  }

  void attach(RecyclerAdapter<?> adapter, RecyclerHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
    for (RecyclerPresenter<?> child : recyclerChildren) {
      child.attach(adapter, holder);
    }
  }

  /** A value the adapter holds under the key (see {@link RecyclerAdapter#setExtra}). */
  public Object getExtra(int key) {
    return adapter == null ? null : adapter.getExtra(key);
  }

  /** The adapter position of the bound item, or -1. */
  protected int getPosition() {
    return holder == null ? -1 : holder.getAdapterPosition();
  }

  /** Whether the list is shown in the platform's night (dark) mode. */
  protected boolean isDarkMode() {
    android.view.View view = getView();
    return view != null && (view.getResources().getConfiguration().uiMode
        & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
        == android.content.res.Configuration.UI_MODE_NIGHT_YES;
  }

  public Fragment getFragment() {
    RecyclerFragmentHost host = getCallerContext();
    return host == null ? null : host.getFragment();
  }
}

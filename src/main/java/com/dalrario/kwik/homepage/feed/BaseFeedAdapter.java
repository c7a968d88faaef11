package com.dalrario.kwik.homepage.feed;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;

/**
 * Base of the feed list adapters: a subclass builds, per view type, one presenter holding every
 * presenter of the card.
 */
public abstract class BaseFeedAdapter<T> extends RecyclerAdapter<T> {
  protected abstract RecyclerPresenter<T> createPresenters(int viewType);

  @Override
  protected RecyclerPresenter<T> createPresenter(int viewType) {
    return createPresenters(viewType);
  }

  /** The card presenters read the position of the item they bind as extra 1. */
  @Override
  public void onBindViewHolder(RecyclerHolder holder, int position) {
    setExtra(1, position);
    super.onBindViewHolder(holder, position);
  }
}

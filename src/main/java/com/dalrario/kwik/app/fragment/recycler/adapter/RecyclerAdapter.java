package com.dalrario.kwik.app.fragment.recycler.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter whose items are shown by presenters: a subclass makes the item view and the
 * presenter for a view type; the adapter creates the presenter on the view once and binds it to
 * each item shown there, with the host of the list.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {
  private final List<T> items = new ArrayList<>();
  private final List<WeakReference<RecyclerHolder<T>>> holderRefs = new ArrayList<>();
  /** The list view the adapter is attached to. */
  protected RecyclerView pageView;
  private final SparseArray<Object> extras = new SparseArray<>();
  private RecyclerFragmentHost host;

  protected abstract View onCreateItemView(ViewGroup parent, int viewType);

  protected abstract RecyclerPresenter<T> createPresenter(int viewType);

  public void setHost(RecyclerFragmentHost host) {
    this.host = host;
  }

  public RecyclerFragmentHost getHost() {
    return host;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    pageView = recyclerView;
  }

  @Override
  public RecyclerHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = onCreateItemView(parent, viewType);
    RecyclerPresenter<T> presenter = createPresenter(viewType);
    RecyclerHolder<T> holder = new RecyclerHolder<>(view, presenter, createHost());
    attach(presenter, holder);
    presenter.create(view);
    holderRefs.add(new WeakReference<>(holder));
    return holder;
  }

  private void attach(RecyclerPresenter<?> presenter, RecyclerHolder<?> holder) {
    presenter.attach(this, holder);
  }

  /** The host of a new item view (see RecyclerHolder.getBindHost); none by default. */
  protected RecyclerHolder.BindHost createHost() {
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerHolder holder, int position) {
    onBindItem(holder, position);
  }

  /** Binds the item at the position to the holder's presenter. */
  @SuppressWarnings("unchecked")
  protected void onBindItem(RecyclerHolder holder, int position) {
    RecyclerPresenter<T> presenter = holder.presenter;
    if (presenter.isBound()) {
      presenter.unbind();
    }
    presenter.bind(getItem(position), host);
  }

  @Override
  public void onViewRecycled(RecyclerHolder holder) {
    onUnbindItem(holder, holder.getAdapterPosition());
  }

  /** The holder's item view leaves the list. */
  protected void onUnbindItem(RecyclerHolder holder, int position) {
    if (holder.presenter.isBound()) {
      holder.presenter.unbind();
    }
  }

  /** The holders made so far, while they live. */
  public List<WeakReference<RecyclerHolder<T>>> getHolderRefs() {
    return holderRefs;
  }

  /** The list is gone: every presenter is unbound and destroyed. */
  public void onRelease() {
    for (WeakReference<RecyclerHolder<T>> ref : holderRefs) {
      RecyclerHolder<T> holder = ref.get();
      if (holder != null) {
        holder.presenter.destroy();
      }
    }
    holderRefs.clear();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public T getItem(int position) {
    return position >= 0 && position < items.size() ? items.get(position) : null;
  }

  public List<T> getItems() {
    return items;
  }

  public void setItems(List<T> newItems) {
    items.clear();
    if (newItems != null) {
      items.addAll(newItems);
    }
  }

  public void addItem(T item) {
    items.add(item);
  }

  public void addItem(int position, T item) {
    items.add(position, item);
  }

  public void addAll(Collection<? extends T> more) {
    items.addAll(more);
  }

  public boolean removeItem(T item) {
    return items.remove(item);
  }

  /** Removes the item at the position and tells the list. */
  public T remove(int position) {
    T removed = items.remove(position);
    notifyItemRemoved(position);
    return removed;
  }

  public void clear() {
    items.clear();
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  /** A value every presenter of this adapter reads with getExtra(key). */
  public void setExtra(int key, Object value) {
    extras.put(key, value);
  }

  public Object getExtra(int key) {
    return extras.get(key);
  }
}

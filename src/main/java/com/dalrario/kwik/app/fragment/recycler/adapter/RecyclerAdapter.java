package com.dalrario.kwik.app.fragment.recycler.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter whose items are shown by presenters: a subclass makes the item view and the
 * presenter for a view type; the adapter creates the presenter on the view once and binds it to
 * each item shown there, with the host of the list.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.PresenterHolder> {
  private final List<T> items = new ArrayList<>();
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
  public PresenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = onCreateItemView(parent, viewType);
    RecyclerPresenter<T> presenter = createPresenter(viewType);
    PresenterHolder holder = new PresenterHolder(view, presenter);
    attach(presenter, holder);
    presenter.create(view);
    return holder;
  }

  private void attach(RecyclerPresenter<?> presenter, PresenterHolder holder) {
    presenter.attach(this, holder);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onBindViewHolder(PresenterHolder holder, int position) {
    RecyclerPresenter<T> presenter = (RecyclerPresenter<T>) holder.presenter;
    if (presenter.isBound()) {
      presenter.unbind();
    }
    presenter.bind((T) getItem(position), host);
  }

  @Override
  public void onViewRecycled(PresenterHolder holder) {
    if (holder.presenter.isBound()) {
      holder.presenter.unbind();
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public Object getItem(int position) {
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

  /** The holder of one item view and its presenter. */
  public static class PresenterHolder extends RecyclerView.ViewHolder {
    public final RecyclerPresenter<?> presenter;

    public PresenterHolder(View itemView, RecyclerPresenter<?> presenter) {
      super(itemView);
      this.presenter = presenter;
    }
  }
}

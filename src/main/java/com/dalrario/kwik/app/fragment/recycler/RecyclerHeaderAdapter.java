package com.dalrario.kwik.app.fragment.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's header views above the items of its {@link RecyclerAdapter}: the list shows this
 * adapter, which passes the item positions on to the wrapped one.
 */
public class RecyclerHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;
  private final RecyclerAdapter adapter;
  private final List<View> headers = new ArrayList<>();
  /** Each header's view type, never given to another. */
  private final List<Integer> headerTypes = new ArrayList<>();
  private int nextHeaderType = HEADER_TYPE_BASE;

  RecyclerHeaderAdapter(RecyclerAdapter adapter) {
    this.adapter = adapter;
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        notifyDataSetChanged();
      }

      @Override
      public void onItemRangeChanged(int start, int count) {
        notifyItemRangeChanged(start + headers.size(), count);
      }

      @Override
      public void onItemRangeInserted(int start, int count) {
        notifyItemRangeInserted(start + headers.size(), count);
      }

      @Override
      public void onItemRangeRemoved(int start, int count) {
        notifyItemRangeRemoved(start + headers.size(), count);
      }

      @Override
      public void onItemRangeMoved(int from, int to, int count) {
        notifyDataSetChanged();
      }
    });
  }

  public void addHeader(View header) {
    if (!headers.contains(header)) {
      headers.add(header);
      headerTypes.add(nextHeaderType++);
      notifyDataSetChanged();
    }
  }

  public boolean containsHeader(View header) {
    return header != null && headers.contains(header);
  }

  public void removeHeader(View header) {
    int index = headers.indexOf(header);
    if (index >= 0) {
      headers.remove(index);
      headerTypes.remove(index);
      notifyDataSetChanged();
    }
  }

  public int getHeaderCount() {
    return headers.size();
  }

  @Override
  public int getItemCount() {
    return headers.size() + adapter.getItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    return position < headers.size()
        ? headerTypes.get(position) : adapter.getItemViewType(position - headers.size());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int index = headerTypes.indexOf(viewType);
    if (index >= 0) {
      View header = headers.get(index);
      if (header.getParent() instanceof ViewGroup) {
        ((ViewGroup) header.getParent()).removeView(header);
      }
      return new RecyclerView.ViewHolder(header) {
      };
    }
    return adapter.onCreateViewHolder(parent, viewType);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof RecyclerHolder) {
      adapter.onBindViewHolder((RecyclerHolder) holder, position - headers.size());
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    if (holder instanceof RecyclerHolder) {
      adapter.onViewRecycled((RecyclerHolder) holder);
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    adapter.onAttachedToRecyclerView(recyclerView);
  }
}

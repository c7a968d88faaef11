package com.dalrario.kwik.pymk.list;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.log.list.LogPageList;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a PYMK logger logs: the items of the list it is attached to, a single page. Users are
 * logged as they come into view, so nothing waits to be flushed.
 */
public class PymkDataProvider<T> implements LogPageList {
  private RecyclerView list;

  public void setList(RecyclerView list) {
    this.list = list;
  }

  @Override
  public List getItems() {
    RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
    return adapter instanceof RecyclerAdapter ? ((RecyclerAdapter) adapter).getItems()
        : new ArrayList<T>();
  }

  @Override
  public boolean hasMore() {
    return false;
  }

  @Override
  public void flush() {
  }
}

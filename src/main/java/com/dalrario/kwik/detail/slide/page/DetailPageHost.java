package com.dalrario.kwik.detail.slide.page;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerHolder;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.media.PagePlayer;

import org.greenrobot.eventbus.EventBus;

/** What one detail page keeps beside its feed: the screen, the pager, a bus and its player. */
public class DetailPageHost extends RecyclerHolder.BindHost {
  public PhotoDetailActivity activity;
  public PageRecyclerView pageView;
  public EventBus eventBus;
  public PagePlayer currentItem;
}

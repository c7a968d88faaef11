package com.dalrario.kwik.message;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.util.ViewUtils;

import java.util.function.Supplier;

/** A list of one kind of row: the row's layout, and a new presenter for each row. */
public class ItemAdapter<T> extends RecyclerAdapter<T> {
  private final int layoutRes;
  private final Supplier<RecyclerPresenter<T>> presenters;

  public ItemAdapter(int layoutRes, Supplier<RecyclerPresenter<T>> presenters) {
    this.layoutRes = layoutRes;
    this.presenters = presenters;
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, layoutRes);
  }

  @Override
  protected RecyclerPresenter<T> createPresenter(int viewType) {
    return presenters.get();
  }
}

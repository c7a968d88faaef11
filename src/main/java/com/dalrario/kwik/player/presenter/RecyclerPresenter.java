package com.dalrario.kwik.player.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.player.PageList;
import com.dalrario.kwik.player.PageListener;

/**
 * Keeps a list view (the presenter's view) in step with a detail PageList: pages the list asks to
 * show again are bound again.
 */
public abstract class RecyclerPresenter<CONTEXT> extends BasePresenter<Object, CONTEXT> {
  private final PageListener listener = new PageListener() {
    @Override
    public void onRangeChanged(int from, int to) {
      RecyclerView.Adapter<?> adapter = ((RecyclerView) getView()).getAdapter();
      if (adapter != null) {
        adapter.notifyItemRangeChanged(from, to - from);
      }
    }
  };

  /** The page list that drives the view. */
  protected abstract PageList getController();

  @Override
  protected void onBind(Object model, CONTEXT context) {
    super.onBind(model, context);
    getController().addListener(listener);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    getController().removeListener(listener);
  }
}

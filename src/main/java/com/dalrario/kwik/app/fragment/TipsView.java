package com.dalrario.kwik.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;

/**
 * The default tips of a list with an empty tip of its own: the view createView makes in the tips
 * area, bound once by bindView.
 */
public abstract class TipsView extends DefaultTipsHelper {
  private View emptyView;

  public TipsView(RecyclerFragment fragment) {
    super(fragment, 0);
  }

  protected abstract View createView(ViewGroup container);

  protected abstract void bindView(View root);

  @Override
  public void showEmpty() {
    if (emptyView == null) {
      emptyView = createView((ViewGroup) fragment.getView().findViewById(R.id.tips_container));
      bindView(emptyView);
    }
    show(fragment, emptyView);
  }

  @Override
  public void hideEmpty() {
    hide(fragment, emptyView);
  }
}

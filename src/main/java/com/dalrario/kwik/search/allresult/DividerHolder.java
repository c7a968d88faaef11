/*
 * Paints a spacer row whose background is the resource carried by the bound IntegerResult;
 * SearchAllPageList adds one, with a grey colour, at the top of the no-result layout.
 */
package com.dalrario.kwik.search.allresult;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.search.result.holder.IntegerResult;

/**
 * 分割线
 */
public class DividerHolder extends RecyclerPresenter<IntegerResult> {
  private View dividerView;

  @Override
  protected void onCreate() {
    super.onCreate();
    dividerView = getView();
  }

  @Override
  protected void onBind(IntegerResult integer,
      RecyclerFragmentHost callerContext) {
    super.onBind(integer, callerContext);
    // A null value leaves the view's current background, which on a recycled row may be one from
    // an earlier bind.
    if (integer.title != null) {
      dividerView.setBackgroundResource(integer.title.intValue());
    }
  }
}

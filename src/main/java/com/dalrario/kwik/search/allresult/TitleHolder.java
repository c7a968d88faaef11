/*
 * Shows the heading row of a result section, using the title from the bound SuggestWordResult.
 */
package com.dalrario.kwik.search.allresult;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.holder.SuggestWordResult;

/**
 * 分组标题
 */
public class TitleHolder extends RecyclerPresenter<SuggestWordResult> {

  private TextView titleView;

  @Override
  protected void onCreate() {
    super.onCreate();
    titleView = (TextView) findViewById(R.id.item_title);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onBind(SuggestWordResult result,
      RecyclerFragmentHost callerContext) {
    super.onBind(result, callerContext);
    // SearchAllPageList fills this with the localized section name, such as the user, music,
    // hashtag or video string.
    titleView.setText(result.title);
  }
}

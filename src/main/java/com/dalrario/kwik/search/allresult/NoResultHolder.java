/*
 * Shows the empty-result row: the localized no-result sentence followed by the searched term
 * carried in a KeywordResult.
 */
package com.dalrario.kwik.search.allresult;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.holder.KeywordResult;
import com.dalrario.kwik.util.ResourceUtils;

/**
 * 无结果提示
 */
public class NoResultHolder extends RecyclerPresenter<KeywordResult> {

  private TextView tipsView;

  @Override
  protected void onCreate() {
    super.onCreate();
    tipsView = (TextView) findViewById(R.id.item_tips);
  }

  @Override
  protected void onBind(KeywordResult keywordResult,
      RecyclerFragmentHost callerContext) {
    super.onBind(keywordResult, callerContext);
    // The term is the hint value SearchAllPageList stored, so for the query cat the text is the
    // tip, a space, then cat; a null title is appended as the text null.
    tipsView.setText(ResourceUtils.getString(R.string.search_all_no_result_tip) + " "
        + keywordResult.title);
  }

}

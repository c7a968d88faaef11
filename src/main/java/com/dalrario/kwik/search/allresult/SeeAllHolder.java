/*
 * Renders the closing see-all row of a result section and, on tap, posts a SearchKeywordEvent
 * carrying the section title from the bound HotWordResult.
 */
package com.dalrario.kwik.search.allresult;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.event.SearchKeywordEvent;
import com.dalrario.kwik.search.result.holder.HotWordResult;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看全部
 */
public class SeeAllHolder extends RecyclerPresenter<HotWordResult> {

  private ImageView arrowView;
  private TextView extraView;
  private View rootView;

  @Override
  protected void onCreate() {
    super.onCreate();
    rootView = findViewById(R.id.item_root);
    extraView = (TextView) findViewById(R.id.item_extra);
    arrowView = (ImageView) findViewById(R.id.item_arrow);
    // The arrow and background are set once per created view, not per bind, since they do not
    // depend on the item.
    arrowView.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_universal_arrow_right,
            R.color.color_000000_alpha_54));
    rootView.setBackground(DesignDrawables.createRoundRect(android.R.color.white, 0));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onBind(HotWordResult hotWordResult,
      RecyclerFragmentHost callerContext) {
    super.onBind(hotWordResult, callerContext);
    extraView.setText(ResourceUtils.getString(R.string.search_result_see_all));
    // The listener is replaced on every bind, so a recycled row posts the title of the item it
    // currently shows, for example the user section's title string.
    rootView.setOnClickListener(view -> onSeeAllClick(hotWordResult, view));
  }

  private static void onSeeAllClick(HotWordResult hotWordResult, View view) {
    EventBus.getDefault().post(new SearchKeywordEvent(hotWordResult.title));
  }
}

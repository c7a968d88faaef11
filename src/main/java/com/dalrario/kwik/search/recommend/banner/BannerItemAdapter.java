/*
 * Feeds the banner carousel with an endless list. While it has banners it reports
 * Integer.MAX_VALUE items and maps each position back onto the banner list by modulo. Every
 * position uses one layout and a BannerItemHolder, which loads the banner image, logs clicks and
 * opens the banner's target according to its action type.
 */
package com.dalrario.kwik.search.recommend.banner;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.BannerAction;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class BannerItemAdapter extends RecyclerAdapter<BannerAction> {
  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, R.layout.list_item_recommend_banner_item);
  }

  /** Endless: positions run far past the banners and map onto them modulo their count. */
  @Override
  public int getItemCount() {
    // An empty list reports 0 items, so the carousel's scheduleAutoScroll check finds nothing to
    // scroll.
    return getItems().isEmpty() ? 0 : Integer.MAX_VALUE;
  }

  @Override
  public BannerAction getItem(int position) {
    // With 4 banners, position 9 shows banner 9 % 4 = 1, and an empty list gives null.
    return getItems().isEmpty() ? null : getItems().get(position % getItems().size());
  }

  @Override
  protected RecyclerPresenter<BannerAction> createPresenter(int viewType) {
    RecyclerPresenter<BannerAction> presenter = new RecyclerPresenter<>();
    // All positions share one view type, so a single holder is added.
    presenter.add(0, new BannerItemHolder());
    return presenter;
  }

  private class BannerItemHolder extends RecyclerPresenter<BannerAction> {
    KwaiImageView image;

    @Override
    protected void onCreate() {
      super.onCreate();
      image = (KwaiImageView) findViewById(R.id.item_image);
    }

    @Override
    protected void onUnbind() {
      super.onUnbind();
    }

    @Override
    protected void onBind(BannerAction action, RecyclerFragmentHost payload) {
      super.onBind(action, payload);
      // The placeholder color is set before the URL is bound so it shows while the image loads.
      image.setPlaceHolderImage(new ColorDrawable(
          ResourceUtils.getColor(R.color.color_000000_alpha_4)));
      image.bindUrl(action.resourceUrl);
      // Each bind sets a new click listener, so clicks always act on the banner currently bound.
      // The click log uses the banner's index in the list, not the adapter position.
      image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // 上报点击
          SearchLogger.logBannerClick(action.bannerId, action.actionUrl,
              BannerItemAdapter.this.getItems().indexOf(action),
              2);
          // A click is logged even when actionUrl is empty, but then nothing is opened.
          if (TextUtils.isEmpty(action.actionUrl)) {
            return;
          }
          // WEB opens the URL in the web view module, and INNER_REDIRECT parses it as a URI and
          // lets the transfer module build the intent. Any other action type only logs the click.
          if (TextUtils.equals(action.actionType, "WEB")) {
            getActivity().startActivity(ModuleManager.get(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(action.actionUrl)));
          } else if (TextUtils.equals(action.actionType, "INNER_REDIRECT")) {
            Uri uri = Uri.parse(action.actionUrl);
            Intent intent = ModuleManager.get(TransferModuleBridge.class).createIntentViaUri(getActivity(), uri, true);
            getActivity().startActivity(intent);
          }
        }
      });
    }
  }
}

/*
 * Shows one ActionItem card as an image and opens its action when tapped. On create it finds the
 * image and wires its click; each bind sets a faint placeholder color and then loads the item's
 * resourceUrl. A click logs the action and then chooses an intent by actionType: "WEB" opens the
 * web view module and "INNER_REDIRECT" fires an ACTION_VIEW intent on the URL, while any other
 * type is only logged.
 */
package com.dalrario.kwik.search.recommend.card;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.ActionItem;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.kwik.util.ResourceUtils;

public class RecommendCardHolder extends RecyclerPresenter<ActionItem> {
    private KwaiImageView image;

    @Override
    protected void onCreate() {
        super.onCreate();
        image = (KwaiImageView) findViewById(R.id.item_image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getModel() is read when the click happens, so a recycled view opens the item
                // from its latest bind.
                openItem(getModel());
            }
        });
    }

    @Override
    protected void onBind(ActionItem model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        image.setPlaceHolderImage(new ColorDrawable(ResourceUtils.getColor(R.color.color_000000_alpha_4)));
        image.bindUrl(model.resourceUrl);
    }

    private void openItem(ActionItem item) {
        if (item == null) return;

        // The log comes before the empty-URL check, so a card with no actionUrl is still counted
        // as clicked.
        SearchLogger.logAction(item.id, item.actionUrl, getCallerContext().getPageType(), 1);

        if (TextUtils.isEmpty(item.actionUrl)) return;

        if (TextUtils.equals(item.actionType, "WEB")) {
            getActivity().startActivity(ModuleManager.get(WebViewModuleBridge.class)
                    .buildIntent(new WebViewIntentParams(item.actionUrl)));
        } else if (TextUtils.equals(item.actionType, "INNER_REDIRECT")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.actionUrl));
            // CLEAR_TOP finishes any activities above an existing instance of the target in its
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        }
    }
}

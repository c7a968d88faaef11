/*
 * Drives the shoot button. On bind it sets the icon, attaches a TagShootBehavior to the
 * container's layout params and sets a click listener. A click logs the join and opens the product
 * entrance menu with a fixed source, the tag name and an optional publish source.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.TagLogger;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.tag.util.TagShootBehavior;

public class ShootPresenter extends TagPresenter<HashTagInfo> {

    private View shootContainer;
    private ImageView shootIcon;

    @Override
    protected void onCreate() {
        super.onCreate();
        shootContainer = findViewById(R.id.shoot_container);
        shootIcon = (ImageView) findViewById(R.id.shoot_view);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        shootIcon.setImageResource(R.drawable.ic_universal_shoot);
        // The cast needs the container's parent to be a CoordinatorLayout; with other layout
        // params it throws ClassCastException.
        final CoordinatorLayout.LayoutParams layout =
                (CoordinatorLayout.LayoutParams) shootContainer.getLayoutParams();
        layout.setBehavior(new TagShootBehavior(tagActivity, null));
        // The listener captures the model and holder passed to this particular bind.
        shootContainer.setOnClickListener(v -> onShootClick(model, holder, v));
    }

    private void onShootClick(HashTagInfo model, TagPageHolder holder, View v) {
        TagLogger.logJoinTopicClick(getModel().tagId, getModel().tag);
        final ProductEntranceParams params = new ProductEntranceParams();
        params.source = "rich_tag";
        params.tagName = model.tag;
        // publishSource is copied only when it is non-empty; otherwise the params keep their own
        // default.
        if (!TextUtils.isEmpty(model.publishSource)) {
            params.publishSource = model.publishSource;
        }
        ModuleManager
                .get(ProductEntranceModuleBridge.class)
                .showProductEntranceMenu(holder.activity.getSupportFragmentManager(), params);

    }

}

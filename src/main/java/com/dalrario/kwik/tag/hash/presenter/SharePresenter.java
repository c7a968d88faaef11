/*
 * Shows and wires the share button. On bind it reveals the button and the share_word view, tints
 * the icon and sets a click listener. A click logs the share and hands the tag name, id and avatar
 * to the share helper.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.share.ShareHelper;
import com.dalrario.kwik.module.impl.share.data.ShareTextTriple;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.TagLogger;
import com.dalrario.kwik.tag.model.HashTagInfo;

public class SharePresenter extends TagPresenter<HashTagInfo> {

    private ImageButton shareButton;

    @Override
    protected void onCreate() {
        super.onCreate();
        shareButton = (ImageButton) findViewById(R.id.share_view);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        shareButton.setVisibility(View.VISIBLE);
        // Searches from the root of the whole view hierarchy, not from this presenter's view.
        getView().getRootView().findViewById(R.id.share_word).setVisibility(View.VISIBLE);
        shareButton.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_titlebar_share,
                R.color.color_000000_alpha_54, 0, false));
        shareButton.setOnClickListener(v -> onShareClick(v));
    }

    private void onShareClick(View v) {
        share();
    }

    private void share() {
        TagLogger.logShareClick();
        // The model fields are read at click time, so any updates to the model made after bind are
        // included.
        ShareHelper.share(tagActivity, new ShareTextTriple(getModel().tag, getModel().tagId,
                getModel().tagAvatar));
    }

}

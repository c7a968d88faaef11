/*
 * Shows the share button and its label on a music tag page and shares the tag's music when tapped.
 * Each tap first logs CLICK_SHARE to two loggers, then hands a ShareMusicInfo to ShareHelper
 * together with the tag's activity.
 */
package com.dalrario.kwik.tag.music.actions;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.share.ShareHelper;
import com.dalrario.kwik.module.impl.share.data.ShareMusicInfo;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.util.MusicTagChecker;
import com.dalrario.util.view.ClickBinder;
import com.kwai.kanas.Kanas;

public final class MusicTagSharePresenter extends TagPresenter<MusicTagInfo> {
    private ImageButton shareButton;

    @Override
    protected void onCreate() {
        super.onCreate();
        // The presenter is attached at R.id.share_view, so this lookup returns the presenter's own
        // view when the ids match.
        this.shareButton = (ImageButton) getView().findViewById(R.id.share_view);
    }

    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        this.shareButton.setVisibility(View.VISIBLE);
        this.shareButton.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_titlebar_share, R.color.color_000000_alpha_54, 0, false));
        this.shareButton.setVisibility(View.VISIBLE);
        // The label is looked up from the root view, so it can sit outside this presenter's view.
        getView().getRootView().findViewById(R.id.share_word).setVisibility(View.VISIBLE);
        ClickBinder.bind(this.shareButton, o -> onShareClicked(o));
    }

    private void onShareClicked(Object clicked) {
        share();
    }

    void share() {
        reportShareClick();
        // With a valid ugcMusic the share info carries both it and the music; otherwise it carries
        // only the music.
        if (!MusicTagChecker.isValid(getModel().ugcMusic)) {
            ShareHelper.share(this.tagActivity, new ShareMusicInfo(getModel().music));
        } else {
            ShareHelper.share(this.tagActivity, new ShareMusicInfo(getModel().ugcMusic, getModel().music));
        }
    }

    private void reportShareClick() {
        com.dalrario.kwik.log.event.builder.ClickLogBuilder.click().name("CLICK_SHARE").log();
        Kanas.get().logAction("CLICK_SHARE");
    }
}

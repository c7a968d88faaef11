/*
 * Keeps the producer view of a music tag page hidden by setting it GONE on every bind.
 */
package com.dalrario.kwik.tag.music.actions;

import android.view.View;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;

public final class MusicTagProducerPresenter extends TagPresenter<MusicTagInfo> {
    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        getView().setVisibility(View.GONE);
    }
}

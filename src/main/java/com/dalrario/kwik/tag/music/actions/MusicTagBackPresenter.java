/*
 * Wires the back button of a music tag page to the activity's back handling.
 */
package com.dalrario.kwik.tag.music.actions;

import android.widget.ImageButton;

import com.dalrario.kwik.design.actionbar.ActionBarHelper;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.util.view.ClickBinder;

public final class MusicTagBackPresenter extends TagPresenter<MusicTagInfo> {
    private ImageButton backButton;

    @Override
    protected void onCreate() {
        super.onCreate();
        // The presenter is attached at R.id.back_view, and findViewById returns the view itself
        // when its own id matches, so this may be the presenter's root view.
        this.backButton = (ImageButton) getView().findViewById(R.id.back_view);
    }

    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        // Styling and the click handler are applied again on every bind; a click runs goBack,
        // which calls onBackPressed on the caller context's activity.
        ActionBarHelper.applyTo(this.backButton);
        ClickBinder.bind(this.backButton, o -> onBackClicked(o));
    }

    private void onBackClicked(Object clicked) {
        goBack();
    }

    void goBack() {
        getCallerContext().activity.onBackPressed();
    }
}

/*
 * Drives the save-to-album toggle row. On bind it loads the saved preference into the model's
 * saveAlbum flag, which PostPresenter later copies into UploadParams. It then draws a download
 * icon and a checked or unchecked selector, both 24 dp square, and shows the flag as the view's
 * selected state. A tap flips the flag, refreshes the view, saves the preference and logs the new
 * state.
 */
package com.dalrario.kwik.publish.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.d.prefs.PublishPreferenceHelper;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

public final class SaveAlbumPresenter extends BasePublishPresenter {
    private static final int ICON_SIZE = DimenUtils.dpToPx(24.0F);
    TextView saveAlbumView;

    @Override
    protected void onCreate() {
        super.onCreate();
        saveAlbumView = (TextView) findViewById(R.id.save_album_view);
    }

    @Override
    protected void onBind(PublishParams publishParams, PublishState publishState) {
        super.onBind(publishParams, publishState);
        // The stored preference overrides whatever saveAlbum value the model held, on every bind.
        getModel().saveAlbum = PublishPreferenceHelper.isSaveAlbum();
        saveAlbumView.setOnClickListener(this::onSaveAlbumClick);
        saveAlbumView.setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, 0));
        Drawable iconSaveAlbum = DesignDrawables.getTintedDrawable(R.drawable.ic_details_download_shadow,
                R.color.color_000000_alpha_54);
        iconSaveAlbum.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        Drawable iconCheckbox = DesignDrawables.createSelectorDrawable(
                DesignDrawables.getTintedDrawable(R.drawable.ic_universal_unchecked_24, R.color.color_000000_alpha_54),
                ResourceUtils.getDrawable(R.drawable.ic_universal_checked_24), false, false);
        iconCheckbox.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        saveAlbumView.setCompoundDrawables(iconSaveAlbum, null, iconCheckbox, null);
        saveAlbumView.setSelected(getModel().saveAlbum);
    }

    private void onSaveAlbumClick(View view) {
        getModel().saveAlbum = !getModel().saveAlbum;
        saveAlbumView.setSelected(getModel().saveAlbum);
        PublishPreferenceHelper.setSaveAlbum(getModel().saveAlbum);
        // The log code is computed after the flip, so it is 1 when saving has just been turned on
        // and 2 when it has been turned off.
        PublishStats.logSaveToAlbumClick(!getModel().saveAlbum ? 2 : 1);
    }
}

/*
 * Drives the re-edit toggle row. On bind it draws an edit icon on the left and a checked or
 * unchecked selector on the right, both 24 dp square, and restores the saved preference. A tap
 * flips the value, saves it to preferences and logs it. setEditSelected keeps three copies in
 * step: the model's allowReedit, which PostPresenter copies into UploadParams, the view's selected
 * state, which picks the selector image, and the video context's flag.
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

public final class ReEditPresenter extends BasePublishPresenter {
    /**
     * The dp-to-pixel conversion happens once, when the class loads, and is shared by both icons.
     */
    private static final int ICON_SIZE = DimenUtils.dpToPx(24.0F);

    private TextView reEditView;

    @Override
    protected void onCreate() {
        super.onCreate();
        reEditView = (TextView) findViewById(R.id.re_edit_view);
    }

    @Override
    protected void onBind(final PublishParams params, PublishState publishState) {
        super.onBind(params, publishState);
        reEditView.setOnClickListener((view) -> onReEditClick(params, view));
        reEditView.setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, 0));
        Drawable iconEdit = DesignDrawables.getTintedDrawable(R.drawable.ic_details_edit, R.color.color_000000_alpha_54);
        iconEdit.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        Drawable iconCheckbox = DesignDrawables.createSelectorDrawable(
                DesignDrawables.getTintedDrawable(R.drawable.ic_universal_unchecked_24, R.color.color_000000_alpha_54),
                ResourceUtils.getDrawable(R.drawable.ic_universal_checked_24), false, false);
        iconCheckbox.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        reEditView.setCompoundDrawables(iconEdit, null, iconCheckbox, null);
        // The initial state comes from the stored preference, not from the incoming params, and is
        // written back into the model.
        setEditSelected(PublishPreferenceHelper.isAllowReedit());
    }

    private void onReEditClick(PublishParams params, View view) {
        // The new value is the inverse of params.allowReedit, the object handed to onBind, while
        // setEditSelected writes through getModel().
        final boolean enable = !params.allowReedit;
        setEditSelected(enable);

        PublishPreferenceHelper.setAllowReedit(enable);

        PublishStats.logReeditClick(enable);
    }

    void setEditSelected(boolean selected) {
        getModel().allowReedit = selected;
        reEditView.setSelected(selected);
        getModel().videoContext.allowReEdit = selected;
    }
}

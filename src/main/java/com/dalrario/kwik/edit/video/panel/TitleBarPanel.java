/*
 * Gives the title bar a top-to-bottom gradient background, from the color_000000_alpha_24 resource
 * at the top to transparent at the bottom, when the presenter is bound.
 */
package com.dalrario.kwik.edit.video.panel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.util.ResourceUtils;

public final class TitleBarPanel extends BaseEditPresenter {
    View titleBar;

    @Override
    protected void onCreate() {
        super.onCreate();

        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    protected void onBind(EditProject project, PresenterContext context) {
        super.onBind(project, context);

        titleBar.setBackgroundDrawable(DesignDrawables.createGradientDrawable(new int[] {
                ResourceUtils.getColor(R.color.color_000000_alpha_24), Color.TRANSPARENT
        }, 0, GradientDrawable.Orientation.TOP_BOTTOM));
    }
}

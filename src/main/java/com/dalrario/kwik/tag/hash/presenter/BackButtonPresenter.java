/*
 * Wires the header back button. On bind it applies the action bar styling to the button and sets a
 * click listener that hands the press to the caller activity's back handling.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.widget.ImageButton;

import com.dalrario.kwik.design.actionbar.ActionBarHelper;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.HashTagInfo;

public class BackButtonPresenter extends TagPresenter<HashTagInfo> {

    private ImageButton backButton;

    @Override
    protected void onCreate() {
        super.onCreate();
        backButton = (ImageButton) findViewById(R.id.back_view);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        ActionBarHelper.applyTo(backButton);
        backButton.setOnClickListener(v -> {
            // Without a caller context, the click does nothing.
            if (getCallerContext() != null) {
                getCallerContext().activity.onBackPressed();
            }
        });
    }
}

/*
 * Drives the save button. On bind it sets the confirm icon and a click handler. A click posts a
 * StickerConfirmEvent on the host's EventBus when one is present, and logs the save either way.
 */
package com.dalrario.kwik.sticker.icon.tab.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.event.StickerConfirmEvent;
import com.dalrario.kwik.sticker.log.IconStickerLogger;

public final class SaveButtonPresenter extends BasePresenter<Object, PresenterHost> {

    private ImageView saveView;

    @Override
    protected void onCreate() {
        super.onCreate();
        saveView = (ImageView) findViewById(R.id.save_view);
    }

    @Override
    protected void onBind(Object o, PresenterHost host) {
        super.onBind(o, host);
        Drawable drawable = DesignDrawables.getDrawable(R.drawable.ic_edit_confirm);
        saveView.setImageDrawable(drawable);
        saveView.setOnClickListener(this::onClick);
    }

    private void onClick(View view) {
        confirmSelection();
    }


    /**
     * The bus is read from the host at click time, so a bus set after bind is still used; without
     * one the click only logs.
     */
    void confirmSelection() {
        if (getCallerContext().eventBus != null) {
            getCallerContext()
                .eventBus
                .post(new StickerConfirmEvent());
        }
        IconStickerLogger.logEditSave();
    }
}

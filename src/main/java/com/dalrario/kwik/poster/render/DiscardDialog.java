/*
 * Shows a confirmation dialog asking whether to drop changes made to the poster.
 */
package com.dalrario.kwik.poster.render;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.poster.R;
import com.dalrario.util.DialogUtil;

public final class DiscardDialog {

    /**
     * Cancel has no listener and only dismisses the dialog. The given listener runs only for the
     * confirm button.
     */
    public static void showDiscardDialog(BaseActivity activity, ConfirmDialog.DialogClickListener listener) {
        DialogUtil.show(
                activity, new ConfirmDialog.ConfirmDialogBuilder()
                        .setNegativeColor(R.color.color_177fe2)
                        .setPositiveTextColor(R.color.color_e52556)
                        .setMessage(R.string.poster_modified)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, listener)
                        .build()
        );
    }
}

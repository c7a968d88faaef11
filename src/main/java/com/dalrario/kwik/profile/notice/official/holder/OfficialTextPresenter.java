/*
 * Sets a row's message text with colorize applied, and limits its height by notice type. Type 0 is
 * cut to three lines with an ellipsis, and any other type shows all its lines.
 */
package com.dalrario.kwik.profile.notice.official.holder;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.util.TextStyles;

public class OfficialTextPresenter extends RecyclerPresenter<OfficialNotice> {
    private TextView text;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.text = (TextView) findViewById(R.id.official_message_text);
    }

    @Override
    protected void onBind(OfficialNotice model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        this.text.setText(TextStyles.colorize(model.text, R.color.color_177fe2));
        if (this.getModel().type == 0) {
            this.text.setMaxLines(3);
            this.text.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // Both branches set max lines and ellipsize, so a recycled view never keeps a previous
            // row's truncation.
            this.text.setMaxLines(2147483647);
            this.text.setEllipsize(null);
        }

    }
}

/*
 * Gives each message card a white rounded background and logs a tap on the card. The background is
 * set once per view in onCreate because it does not depend on the model. The click handler is
 * reattached on every bind.
 */
package com.dalrario.kwik.profile.notice.official.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.profile.notice.official.log.OfficialLogger;
import com.dalrario.kwik.util.log.ActionLogger;

public class OfficialLayoutPresenter extends RecyclerPresenter<OfficialNotice> {
    private ViewGroup layout;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.layout = (ViewGroup)this.findViewById(R.id.official_message_layout);
        this.layout.setBackground(DesignDrawables.createRoundRect(R.color.color_ffffff, 8));
    }

    @Override
    protected void onBind(OfficialNotice model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        this.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At click time the current model's notice id goes to OfficialLogger, and then its
                // action goes to ActionLogger, in that order.
                OfficialLogger.logEvent(OfficialLayoutPresenter.this.getModel().officialNoticeId);
                ActionLogger.logAction(OfficialLayoutPresenter.this.getModel().action);
            }
        });
    }
}

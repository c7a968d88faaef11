/*
 * Shows or hides a row's image based on the notice type. Only type 0 loads imageUrl.
 */
package com.dalrario.kwik.profile.notice.official.holder;

import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.OfficialNotice;

public class OfficialImagePresenter extends RecyclerPresenter<OfficialNotice> {
    private KwaiImageView image;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.image = (KwaiImageView) findViewById(R.id.official_message_image);
    }

    @Override
    protected void onBind(OfficialNotice model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        if (this.getModel().type == 0) {
            this.image.setVisibility(View.VISIBLE);
            this.image.bindUrl(model.imageUrl);
        } else {
            // Rows of other types must hide the view explicitly, or a recycled row would keep
            // showing the previous row's image.
            this.image.setVisibility(View.GONE);
        }

    }
}

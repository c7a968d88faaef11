/*
 * Shows the tag cover image. The presenter registers on the event bus and sets a placeholder at
 * creation. Each tag detail event then loads the author head URL, or falls back to the placeholder
 * drawable. Clicking the cover only logs a profile-show event.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.TagLogger;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverPresenter extends TagPresenter<HashTagInfo> {

    private KwaiImageView coverView;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDestroy, so the bus stops delivering to this presenter
        // once it is destroyed.
        EventBus.getDefault().register(this);
        initCover();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagDetailEvent e) {
        if (e == null || e.detail == null) {
            return;
        }

        // A null or empty author head resets the view to the placeholder rather than leaving an
        // earlier image in place.
        if (!TextUtils.isEmpty(e.detail.authorHead)) {
            coverView.bindUrl(e.detail.authorHead);
        } else {
            coverView.setImageResource(R.drawable.img_placeholder_tag);
        }
    }

    private void initCover() {
        coverView = (KwaiImageView) findViewById(R.id.tag_cover);
        coverView.setPlaceHolderImage(R.drawable.img_placeholder_tag);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads tagId and tag from the model bound at click time.
                TagLogger.logTagProfileShow(getModel().tagId, getModel().tag);
            }
        });
    }
}

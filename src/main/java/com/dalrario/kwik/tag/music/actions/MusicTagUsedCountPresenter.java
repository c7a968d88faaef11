/*
 * Shows how many users used the music, formatted with the xx_user_used string. The count is held
 * in the model's position field: bind renders it, and each MusicTagResponseEvent overwrites it
 * with the response count and renders again.
 */
package com.dalrario.kwik.tag.music.actions;

import android.widget.TextView;

import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.event.MusicTagResponseEvent;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicTagUsedCountPresenter extends TagPresenter<MusicTagInfo> {
    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        bindUsedCount(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagResponseEvent event) {
        MusicTagInfo info = getModel();
        // The response is read without a null check, so every posted event must carry a non-null
        // response.
        info.position = event.response.count;
        bindUsedCount(info);
    }

    /**
     * The count is boxed into an Integer as the format argument of the string resource.
     */
    private void bindUsedCount(MusicTagInfo item) {
        ((TextView) getView()).setText(ResourceUtils.getString(R.string.xx_user_used, Integer.valueOf(item.position)));
    }
}

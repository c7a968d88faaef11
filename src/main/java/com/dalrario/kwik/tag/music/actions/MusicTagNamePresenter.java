/*
 * Shows the music name of a music tag page, colored by whether MusicTagChecker accepts the model's
 * ugcMusic. It renders on bind, merges a non-empty name from a MusicTagResponseEvent into the
 * model and renders again, and shows the name carried by a MusicSelectedEvent directly. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.dalrario.kwik.tag.music.actions;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.event.MusicSelectedEvent;
import com.dalrario.kwik.tag.music.event.MusicTagResponseEvent;
import com.dalrario.kwik.tag.music.util.MusicTagChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicTagNamePresenter extends TagPresenter<MusicTagInfo> {
    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        bindName(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagResponseEvent event) {
        Music music = MusicTagChecker.getMusic(event.response);
        // An empty response name never overwrites a stored one; bindName runs either way and
        // reapplies the color too.
        if (music != null && getModel().music != null && !TextUtils.isEmpty(music.name)) {
            getModel().music.name = music.name;
        }
        bindName(getModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicSelectedEvent event) {
        // This path sets only the text: the model and the color are left as they are.
        if (event.music != null && !TextUtils.isEmpty(event.music.name)) {
            ((TextView) getView()).setText(event.music.name);
        }
    }

    private void bindName(MusicTagInfo item) {
        TextView textView = (TextView) getView();
        // A missing music or name shows an empty string rather than leaving earlier text in the
        // view.
        textView.setText(StringUtils.emptyIfNull((item.music == null ? null : item.music.name)));
        // A valid ugcMusic selects the color_ff8000 resource; otherwise the name is drawn in
        // color_000000_alpha_72.
        if (MusicTagChecker.isValid(item.ugcMusic)) {
            textView.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
        }
    }
}

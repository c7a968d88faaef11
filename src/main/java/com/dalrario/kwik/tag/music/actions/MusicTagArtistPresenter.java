/*
 * Shows the artist line of a music tag page in grey text, falling back to the unknown_artist
 * string when the chosen text is empty. onBind renders from the bound model. While the presenter
 * exists it is registered on the default EventBus, and each MusicTagResponseEvent merges fields
 * from the response's music into the model and renders again. bindArtist is the single renderer
 * both paths share.
 */
package com.dalrario.kwik.tag.music.actions;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.event.MusicTagResponseEvent;
import com.dalrario.kwik.tag.music.util.MusicTagChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.music.ClipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicTagArtistPresenter extends TagPresenter<MusicTagInfo> {
    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        ((TextView) getView()).setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
        bindArtist(item);
    }

    // Music of type 3 shows its description instead of the artist.
    private void bindArtist(MusicTagInfo item) {
        // Nothing is written when there is no music or ClipUtils rejects its type, so the view
        // keeps whatever text it already had.
        if (item.music != null && ClipUtils.isValidType(item.music.type)) {
            String text;
            if (item.music.type != 3) {
                TextView textView = (TextView) getView();
                if (TextUtils.isEmpty(item.music.artist)) {
                    text = ResourceUtils.getString(R.string.unknown_artist);
                } else {
                    text = item.music.artist;
                }
                textView.setText(text);
                return;
            }
            TextView textView = (TextView) getView();
            if (TextUtils.isEmpty(item.music.desc)) {
                text = ResourceUtils.getString(R.string.unknown_artist);
            } else {
                text = item.music.desc;
            }
            textView.setText(text);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registration here is paired with unregister in onDestroy; without that pairing the bus
        // would keep delivering events to a destroyed presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagResponseEvent event) {
        Music music = MusicTagChecker.getMusic(event.response);
        if (music != null && getModel().music != null) {
            // Type and description are copied even when empty, but the artist only when non-empty,
            // so an artist known from binding is not blanked by a response without one. The view
            // is re-rendered even if nothing was merged.
            getModel().music.type = music.type;
            getModel().music.desc = music.desc;
            if (!TextUtils.isEmpty(music.artist)) {
                getModel().music.artist = music.artist;
            }
        }
        bindArtist(getModel());
    }
}

/*
 * Fills a music row's name, duration, tag and description views. The views are looked up once in
 * onCreate and reused on every bind. For music that is null, has an empty name or has a type
 * ClipUtils rejects, no view is updated, so the row keeps the values from its previous bind.
 */
package com.dalrario.kwik.music.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.util.music.ClipUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedFormats;

import java.util.concurrent.TimeUnit;

public class MusicItemHolder extends RecyclerPresenter<Music> {

    TextView nameText;
    TextView durationText;
    TextView tagText;
    TextView descriptionText;

    @Override
    protected void onCreate() {
        super.onCreate();
        bindViews(getView());
    }

    @Override
    protected void onBind(Music music, RecyclerFragmentHost host) {
        super.onBind(music, host);

        if (music == null || TextUtils.isEmpty(music.name) || !ClipUtils.isValidType(music.type)) {
            return;
        }

        nameText.setText(music.name);

        // music.duration is in seconds and is converted to milliseconds for FeedFormats, so 95
        // becomes 95000.
        durationText.setText(FeedFormats.formatDuration(TimeUnit.SECONDS.toMillis(music.duration)));

        // Type 3 is shown with the lip-sync tag and its description instead of the artist
        if (music.type != 3) {
            tagText.setVisibility(View.GONE);
            descriptionText.setText(music.artist);
        } else {
            tagText.setText(R.string.record_lip);
            tagText.setVisibility(View.VISIBLE);
            tagText.setBackground(DesignDrawables.createRoundRect(R.color.color_177fe2, 2));
            descriptionText.setText(music.desc);
        }

        // This check runs after either branch, so a null or empty artist or desc falls back to the
        // "unknown artist" string.
        if (TextUtils.isEmpty(descriptionText.getText())) {
            descriptionText.setText(R.string.unknown_artist);
        }
    }

    private void bindViews(View rootView) {
        this.nameText = (TextView) rootView.findViewById(R.id.name);
        this.durationText = (TextView) rootView.findViewById(R.id.duration);
        this.tagText = (TextView) rootView.findViewById(R.id.tag);
        this.descriptionText = (TextView) rootView.findViewById(R.id.description);
    }
}

/*
 * Binds one cell of the channel grid and handles taps on it. A null channel is the grid's "more"
 * cell: it shows a local drawable with the "more" text, and a tap makes the owning
 * MusicGridAdapter show all channels. A real channel shows its icon URI and name. Tapping it packs
 * the channel id, name, carrier 3 and the adapter's scene extra into a Bundle, opens it through
 * MusicActivity, reports the click and stops playback.
 */
package com.dalrario.kwik.music.holder;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.MusicReporter;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.music.MusicActivity;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

public class ChannelItemHolder extends RecyclerPresenter<Channel> {
    KwaiImageView iconView;

    TextView nameView;

    /**
     * There is one listener per holder, set on the row view in onCreate. onBind replaces its
     * channel field, so a tap always acts on the channel bound most recently.
     */
    ChannelClickListener clickListener = new ChannelClickListener();

    private MusicGridAdapter adapter;

    public ChannelItemHolder(MusicGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bindViews(getView());
        getView().setOnClickListener(this.clickListener);
    }

    @Override
    protected void onBind(Channel channel, RecyclerFragmentHost host) {
        super.onBind(channel, host);
        this.clickListener.channel = channel;
        // The icon is requested at 40 dp by 40 dp, converted to pixels.
        int width = DimenUtils.dpToPx(40.0F);
        int height = DimenUtils.dpToPx(40.0F);
        if (channel == null) {
            this.iconView.bindUri(UriUtil.getUriForResourceId(R.drawable.img_music_more), width, height, null);
            this.nameView.setText(ResourceUtils.getString(R.string.more));
        } else {
            // channel.icon must not be null, because Uri.parse throws on null input.
            this.iconView.bindUri(Uri.parse(channel.icon), width, height, null);
            this.nameView.setText(channel.name);
        }
    }

    private void bindViews(View view) {
        this.iconView = (KwaiImageView) view.findViewById(R.id.music_type_icon);
        this.nameView = (TextView) view.findViewById(R.id.music_type_name);
    }

    class ChannelClickListener implements View.OnClickListener {
        Channel channel;

        @Override
        public void onClick(View view) {
            if (this.channel == null) {
                ChannelItemHolder.this.adapter.disableLimit();
                MusicReporter.reportMoreClick();
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("channel_id", this.channel.id);
                bundle.putInt("music_carrier", 3);
                // Extra 0 is the scene that MusicGridAdapter's constructor stores; the cast and
                // intValue need it to be present. The host activity must also be a MusicActivity,
                // or the cast below throws.
                bundle.putInt("scene", ((Integer) ChannelItemHolder.this.getExtra(0)).intValue());
                bundle.putString("channel_name", this.channel.name);
                ((MusicActivity) ChannelItemHolder.this.getActivity()).showChannel(this.channel, bundle);
                MusicReporter.reportChannelClick(Long.toString(this.channel.id));
                MusicPlayerManager.getInstance().stop();
            }
        }
    }
}

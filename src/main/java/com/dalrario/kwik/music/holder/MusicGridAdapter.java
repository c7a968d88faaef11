/*
 * Grid adapter for music channels that shows at most eight cells until the limit is lifted. Each
 * setItems turns the limit on. With more than eight channels, the eighth cell yields null, which
 * ChannelItemHolder draws as "more", and tapping it calls disableLimit to show the full list. The
 * scene passed to the constructor is kept as extra 0 for the holders.
 */
package com.dalrario.kwik.music.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.music.R;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class MusicGridAdapter extends RecyclerAdapter {
    private boolean limited;

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public MusicGridAdapter(int scene) {
        setExtra(0, Integer.valueOf(scene));
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.music_grid_item);
    }

    @Override
    protected RecyclerPresenter<Channel> createPresenter(int viewType) {
        RecyclerPresenter<Channel> recyclerPresenter = new RecyclerPresenter<>();
        recyclerPresenter.add(0, new ChannelItemHolder(this));
        return recyclerPresenter;
    }

    /**
     * The limit stays off only until the next setItems call, which turns it back on.
     */
    public void disableLimit() {
        this.limited = false;
        notifyDataSetChanged();
    }

    // While limited, the eighth cell (index 7) is a "more" entry when there are more than 8 channels
    public Channel getChannel(int position) {
        int realCount = getRealCount();
        return (this.limited && realCount > 8 && position == 7) ? null : (Channel) super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int realCount = getRealCount();
        // With 12 channels and the limit on, 8 cells show and the last is "more". With 5 channels,
        // all 5 show and none is "more". After disableLimit, all 12 show.
        return this.limited ? Math.min(8, realCount) : realCount;
    }

    public int getRealCount() {
        return super.getItemCount();
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        this.limited = true;
    }
}

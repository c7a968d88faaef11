/*
 * Fills a comment row's time text with the comment's timestamp, formatted by DateUtil.formatTime
 * on each bind.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.DateUtil;

public class TimeHolder extends RecyclerPresenter<DetailComment> {
    private TextView timeView;

    public TimeHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.timeView = (TextView)this.findViewById(R.id.tv_comment_time);
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // ReplyNameHolder measures this text's width during layout, so its length affects how far
        // a reply name is narrowed.
        this.timeView.setText(DateUtil.formatTime(model.comment.timestamp));
    }
}

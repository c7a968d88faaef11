package com.dalrario.kwik.detail.comment.holder;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.DateUtil;

/**
 * Shows the comment timestamp formatted by DateUtil. ReplyNameHolder measures this text to fit the
 * reply name beside it.
 */
public class TimeHolder extends RecyclerPresenter<DetailComment> {
    private TextView timeView;

    public TimeHolder() {
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        this.timeView = (TextView)this.findView(R.id.tv_comment_time);
    }

    @Override
    protected void bind(DetailComment model, RecyclerFragmentHost host) {
        super.bind(model, host);
        this.timeView.setText(DateUtil.formatTime(model.comment.timestamp));
    }
}

/*
 * Shows the name of the user a reply answers, capped at 80dp wide. When the bound comment has no
 * parent, a layout listener also narrows the name if its right edge passes the like view's x minus
 * the time text width and an 18dp margin. The name never goes below 30dp. Each bind removes the
 * previous listener first, so at most one is attached to the name view.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.util.DimenUtils;

public class ReplyNameHolder extends RecyclerPresenter<DetailComment> {
    private static final int iconMarginPx;
    private static final int maxNameWidth;
    private static final int minNameWidth;
    private TextView replyNameView;
    private View.OnLayoutChangeListener layoutListener;

    public ReplyNameHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.replyNameView = (TextView)this.findViewById(R.id.tv_comment_reply_name);
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        this.replyNameView.setText(model.comment.replyToUserName);
        this.replyNameView.setMaxWidth(maxNameWidth);
        // Holders are reused, so without this removal every bind would stack another listener
        // holding an earlier row's views.
        if (this.layoutListener != null) {
            this.replyNameView.removeOnLayoutChangeListener(this.layoutListener);
            this.layoutListener = null;
        }
        if (!model.hasParent()) {
            this.layoutListener = new View.OnLayoutChangeListener() {
                View likeView = ReplyNameHolder.this.getView().findViewById(R.id.tv_comment_like);
                TextView timeView = (TextView)ReplyNameHolder.this.getView().findViewById(R.id.tv_comment_time);

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int timeWidth = (int)this.timeView.getPaint().measureText(this.timeView.getText().toString());
                    // Overlap test, example: name x 100, width 80, like x 300, time width 150 and
                    // margin 54px give a limit of 300-150-54 = 96. That is below the name's right
                    // edge of 180, so the name is narrowed.
                    if (this.likeView.getX() - (float)timeWidth - (float)ReplyNameHolder.iconMarginPx < ReplyNameHolder.this.replyNameView.getX() + (float)ReplyNameHolder.this.replyNameView.getWidth()) {
                        int maxWidth = (int)(ReplyNameHolder.this.replyNameView.getX() + (float)ReplyNameHolder.this.replyNameView.getMeasuredWidth() - this.likeView.getX() + (float)timeWidth);
                        // Continuing the example, maxWidth is 100+80-300+150 = 30 and the new
                        // width is 80-30-54 = -4, which applyMaxWidth turns into the 30dp minimum.
                        final int newMaxWidth = ReplyNameHolder.this.replyNameView.getWidth() - maxWidth - ReplyNameHolder.iconMarginPx;
                        // The change is posted because setting a max width asks for a new layout,
                        // and posting runs it after the current layout pass instead of inside this
                        // callback.
                        ReplyNameHolder.this.replyNameView.post(() -> this.applyMaxWidth(newMaxWidth));
                    }

                }

                private void applyMaxWidth(int newMaxWidth) {
                    ReplyNameHolder.this.replyNameView.setMaxWidth(newMaxWidth <= 0 ? ReplyNameHolder.minNameWidth : newMaxWidth);
                }
            };
            this.replyNameView.addOnLayoutChangeListener(this.layoutListener);
        }

    }

    static {
        iconMarginPx = DimenUtils.dpToPx(18.0F);
        maxNameWidth = DimenUtils.dpToPx(80.0F);
        minNameWidth = DimenUtils.dpToPx(30.0F);
    }
}

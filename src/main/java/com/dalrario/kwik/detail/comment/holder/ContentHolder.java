/*
 * Puts a comment's text into the expandable text view and shows the view only for comments whose
 * type is 0. Top-level rows also get custom "more" and "fold up" markers, which EllipsisSpan draws
 * in a fixed link colour at the text's own size.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.widget.CustomReadMoreTextView;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.ResourceUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class ContentHolder extends RecyclerPresenter<DetailComment> {
    private CustomReadMoreTextView contentView;

    public ContentHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.contentView = (CustomReadMoreTextView)this.findViewById(R.id.tv_comment_content);
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        if (!model.hasParent()) {
            // Only top-level rows set these markers. The collapse text gets a leading space so it
            // does not run into the last word.
            this.contentView.setCustomEllipsisSpan(new EllipsisSpan(ResourceUtils.getString(R.string.more_text)));
            this.contentView.setCustomCollapseSpan(new EllipsisSpan(" " + ResourceUtils.getString(R.string.fold_up)));
        }

        this.contentView.setText(model.comment.content);
        // Any type other than 0 hides the view, but the text set above stays in it.
        if (this.getModel().comment.type == 0) {
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.GONE);
        }

    }

    private static class EllipsisSpan extends ReadMoreTextView.a_2 {
        EllipsisSpan(String readMoreText) {
            super(readMoreText);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // A new Paint is built on each draw, copying only the text size from the given paint,
            // so the marker takes the link colour without changing the paint used for the rest of
            // the text.
            Paint paintMore = new Paint();
            paintMore.setTextSize(paint.getTextSize());
            paintMore.setColor(ResourceUtils.getColor(R.color.color_177fe2));
            paintMore.setStyle(Paint.Style.FILL);
            paintMore.setAntiAlias(true);
            super.draw(canvas, text, start, end, x, top, y, bottom, paintMore);
        }
    }
}

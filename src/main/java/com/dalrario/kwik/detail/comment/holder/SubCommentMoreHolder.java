/*
 * Runs the "see more / collapse" row under a top-level comment's replies. A tap takes one of three
 * paths chosen from the parent's mHasCollapseSub flag and its reply cursor: fetch the next page of
 * replies from the server, run showMoreSubComments, or run hideExtraSubComments. Each path updates
 * the parent's replies and flag, rebuilds the page list and diffs it into the adapter, then resets
 * the expand or collapse text and arrow. If the layout has a loading view, it replaces the text
 * while a fetch is in flight.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.DetailApi;
import com.dalrario.kwik.detail.comment.CommentPagedList;
import com.dalrario.kwik.detail.comment.adapter.CommentAdapter;
import com.dalrario.kwik.detail.comment.submit.SubCommentVisibility;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.CommentList;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.SubComment;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

// 查看其他评论的ViewHolder
public class SubCommentMoreHolder extends RecyclerPresenter<DetailComment> {
    TextView expandView;
    ImageView arrowView;
    View loadingView;
    /**
     * The adapter that created this holder; notifyAdapter pushes the rebuilt list through it.
     */
    CommentAdapter adapterCallback;

    public SubCommentMoreHolder(CommentAdapter adapter) {
        adapterCallback = adapter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        expandView = (TextView) findViewById(R.id.sub_comment_more);
        arrowView = (ImageView) findViewById(R.id.sub_comment_arrow);
        loadingView = findViewById(R.id.sub_comment_loading);
    }

    @Override
    protected void onBind(final DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);

        // The text and arrow describe the parent comment's replies, not this row's own model.
        updateMoreText(model.parent);

        // 点击查看更多。
        expandView.setOnClickListener(v -> onMoreClick(model, v));
    }

    private void onMoreClick(DetailComment model, View v) {
        // A set collapse flag is checked before the server cursor, so collapseSubComments runs
        // before any new page is requested.
        if (model.parent.getViewBindEntity().mHasCollapseSub) {
            collapseSubComments(model);
        // 加载更多请求
        } else if (model.hasMoreCursor(getModel().parent.replies.cursor)) {
            requestMoreComments(model);
        } else {
            expandSubComments(model);
        }
    }

    // 是否有更多的评论（包括服务端和客户端）。
    private boolean hasMoreSubComments(DetailComment model) {
        // True when some stored replies are hidden, the collapse flag is set, or the cursor
        // reports more on the server. For example, 5 stored replies with 2 visible gives true, and
        // the label reads as the expand text.
        return model.replies.comments.size() > SubCommentVisibility.countVisibleSubComments(model.replies)
                || model.getViewBindEntity().mHasCollapseSub || model.hasMoreCursor(model.replies.cursor);
    }

    // 更新展开和收起文案。
    private void updateMoreText(DetailComment model) {
        // A null parent leaves the text and arrow as the recycled view last showed them.
        if (model == null) {
            return;
        }

        if (hasMoreSubComments(model)) {
            expandView.setText(ResourceUtils.getString(R.string.comment_expand));
            arrowView.setBackground(DesignDrawables.getTintedDrawable(R.drawable.ic_comment_open, R.color.color_ff9a33));

        } else {
            expandView.setText(ResourceUtils.getString(R.string.comment_collapse));
            arrowView.setBackground(DesignDrawables.getTintedDrawable(R.drawable.ic_comment_retract, R.color.color_ff9a33));
        }
    }

    // 加载更多子评论
    private void requestMoreComments(final DetailComment model) {
        showLoading();
        // The request sends the parent comment's photo id, user id, comment id and current cursor.
        // Success goes to onSubCommentsLoaded, and an error only ends the loading state.
        DetailApi.get()
                .loadSubComments(getModel().parent.comment.photoId, getModel().parent.comment.userId,
                        model.parent.getCommentId(), model.parent.replies.cursor)
                .observeOn(RxSchedulers.MAIN)
                .map(new ResponseMapper<>())
                .subscribe(response -> onSubCommentsLoaded(model, response),
                        new ErrorConsumer() {
                            @Override
                            public void accept(Object o) {
                                this.onError((Throwable) o);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                SubCommentMoreHolder.this.hideLoading();
                            }
                        });
    }

    // 加载更多子评论的回調。
    private void onSubCommentsLoaded(DetailComment model, SubComment resp) {
        appendSubComments(model, resp.comments, resp.cursor);
    }

    private void appendSubComments(DetailComment model, List<Comment> list, String cursor) {
        // Loading ends first, so both the early return below and the full path leave the row out
        // of its loading state.
        hideLoading();

        final DetailComment parent = model.parent;
        final CommentList replies = parent.replies;
        // 请求是否有数据
        if (CollectionUtils.isEmpty(list) && SubCommentVisibility.countVisibleSubComments(replies) == replies.comments.size()) {
            replies.cursor = cursor;
            updateMoreText(parent);
            return;
        }

        // 构建加载的子评论的list
        final List<DetailComment> detailList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (Comment item : list) {
                DetailComment child = new DetailComment(item);
                // Each new reply is linked to the parent, which the holders of its row read
                // through model.parent.
                child.parent = parent;
                detailList.add(child);
            }
        }

        // 将新的请求数据添加入replies对象中。
        if (replies.comments == null) {
            // comments can be null before the first page arrives, so a list is created before the
            // new replies are added.
            replies.comments = new ArrayList<>();
        }
        replies.addAll(detailList);

        // 展开全部子评论。
        SubCommentVisibility.showAllSubComments(replies);
        // 更新cursor。
        replies.cursor = cursor;
        // 重置展开/收起的状态。
        parent.getViewBindEntity().mHasCollapseSub = false;
        // The parent's flag has just been cleared, so the next tap fetches again if the cursor has
        // more, and otherwise runs expandSubComments.
        notifyAdapter();
        updateMoreText(parent);
    }

    private void collapseSubComments(DetailComment model) {
        final DetailComment parent = model.parent;
        SubCommentVisibility.showMoreSubComments(parent.replies);
        // The flag stays set while fewer replies are visible than the total. With 5 of 10 visible
        // it stays true, so the next tap takes this path again; with 10 of 10 it is cleared.
        if (SubCommentVisibility.countVisibleSubComments(parent.replies) < parent.replies.getCount()) {
            parent.getViewBindEntity().mHasCollapseSub = true;
        } else {
            parent.getViewBindEntity().mHasCollapseSub = false;
        }

        notifyAdapter();
        updateMoreText(parent);
    }

    private void expandSubComments(DetailComment model) {
        final DetailComment parent = model.parent;
        SubCommentVisibility.hideExtraSubComments(parent);
        // Setting the flag sends the next tap to collapseSubComments.
        parent.getViewBindEntity().mHasCollapseSub = true;
        notifyAdapter();
        updateMoreText(parent);
    }

    private void notifyAdapter() {
        CommentPagedList pagedList = (CommentPagedList) getCallerContext().getPageList();
        // The page list must be rebuilt before its items are read; otherwise the diff compares the
        // old list with itself and the reply changes never appear. The cast requires the host's
        // page list to be a CommentPagedList.
        pagedList.rebuildList();
        adapterCallback.updateComments(pagedList.getItems());
    }

    private void showLoading() {
        // Layouts without a loading view skip both loading steps, so the text stays visible during
        // a fetch.
        if (loadingView != null) {
            expandView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            // The text comes back only if the parent still has more replies; otherwise it stays
            // INVISIBLE as showLoading left it.
            if (hasMoreSubComments(getModel().parent)) {
                expandView.setVisibility(View.VISIBLE);
            }
        }
    }
}

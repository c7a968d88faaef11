/*
 * Binds the flat list of DetailComment rows under a detail page and picks one of three row kinds
 * per item: a top-level comment, a reply under a parent, or a "see more replies" control.
 * getItemViewType chooses the kind. onCreateItemView inflates the matching layout, and
 * createPresenter builds the holders that each fill one part of that layout when a row is bound.
 * The Feed passed to the constructor is stored as extra 100 for holders to read. updateComments is
 * the entry point the "more" holder uses to push a rebuilt list through a diff.
 */
package com.dalrario.kwik.detail.comment.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.holder.ArrowViewHolder;
import com.dalrario.kwik.detail.comment.holder.AuthorMarkHolder;
import com.dalrario.kwik.detail.comment.holder.CommentAvatarHolder;
import com.dalrario.kwik.detail.comment.holder.CommentClickHolder;
import com.dalrario.kwik.detail.comment.holder.CommentUsernameHolder;
import com.dalrario.kwik.detail.comment.holder.CommentVoiceHolder;
import com.dalrario.kwik.detail.comment.holder.ContentHolder;
import com.dalrario.kwik.detail.comment.holder.HotMarkHolder;
import com.dalrario.kwik.detail.comment.holder.LikeHolder;
import com.dalrario.kwik.detail.comment.holder.ReplyCountHolder;
import com.dalrario.kwik.detail.comment.holder.ReplyNameHolder;
import com.dalrario.kwik.detail.comment.holder.SubCommentMoreHolder;
import com.dalrario.kwik.detail.comment.holder.TimeHolder;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.diff.AdapterUpdateCallback;
import com.dalrario.widget.diff.ListDiffCallback;

import java.util.List;

public class CommentAdapter extends RecyclerAdapter<DetailComment> {
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_SUB_COMMENT = 2;
    private static final int TYPE_SUB_COMMENT_MORE = 3;

    /**
     * The Feed is stored under key 100, which is the key CommentClickHolder reads with
     * getExtra(100) to start a reply or open the options menu, so both places must use the same
     * number.
     */
    public CommentAdapter(Feed feed) {
        // 将feed信息提供给holder使用
        setExtra(100, feed);
    }

    /**
     * Diffs the shown list against models so the RecyclerView gets item-level insert, remove and
     * move events instead of a full refresh. The diff reads getItems() and must run before setItems
     * replaces it.
     */
    public void updateComments(List<DetailComment> models) {
        DiffUtil.DiffResult res = DiffUtil.calculateDiff(new ListDiffCallback<>(getItems(), models), true);
        AdapterUpdateCallback callback = new AdapterUpdateCallback(this, pageView);
        setItems(models);
        // Updates are dispatched only after setItems, so when the RecyclerView reacts to an insert
        // or move it already reads rows from the new list.
        res.dispatchUpdatesTo(callback);
    }

    @Override
    public int getItemViewType(int position) {
        DetailComment comment = getItem(position);
        // mIsMore is checked before hasParent, so a "more" row is type 3 whether or not it has a
        // parent; a reply row gives 2 and a top-level comment gives 1.
        if (comment.getViewBindEntity().mIsMore) {
            return TYPE_SUB_COMMENT_MORE;
        } else {
            return comment.hasParent() ? TYPE_SUB_COMMENT : TYPE_COMMENT;
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_COMMENT:
            // An unrecognised type falls through to the top-level comment layout, and
            // createPresenter does the same, so the layout and its holders always match.
            default:
                return ViewUtils.inflate(parent, R.layout.item_photo_detail_comment);
            case TYPE_SUB_COMMENT:
                return ViewUtils.inflate(parent, R.layout.item_second_comment);
            case TYPE_SUB_COMMENT_MORE:
                return ViewUtils.inflate(parent, R.layout.item_second_comment_more);
        }
    }

    @Override
    protected RecyclerPresenter<DetailComment> createPresenter(int viewType) {
        RecyclerPresenter<DetailComment> presenter = new RecyclerPresenter<>();
        switch (viewType) {
            case TYPE_COMMENT:
            default:
                // Each holder looks up its view by id and calls methods on it without a null
                // check, so a layout must contain every id that the holders of its type look up.
                presenter.add(0, new CommentClickHolder());
                presenter.add(0, new LikeHolder());
                presenter.add(R.id.iv_comment_avatar, new CommentAvatarHolder());
                presenter.add(R.id.tv_comment_username, new CommentUsernameHolder());
                presenter.add(R.id.tv_comment_reply_count, new ReplyCountHolder());
                presenter.add(R.id.iv_comment_author_mark, new AuthorMarkHolder());
                presenter.add(R.id.iv_comment_hot_mark, new HotMarkHolder());
                presenter.add(R.id.tv_comment_time, new TimeHolder());
                presenter.add(R.id.tv_comment_content, new ContentHolder());
                presenter.add(R.id.tv_voice_content, new CommentVoiceHolder());
                break;
            case TYPE_SUB_COMMENT:
                presenter.add(0, new CommentClickHolder());
                presenter.add(0, new LikeHolder());
                // ReplyNameHolder is added only for reply rows; top-level rows get
                // ReplyCountHolder and HotMarkHolder instead.
                presenter.add(0, new ReplyNameHolder());
                presenter.add(R.id.iv_comment_avatar, new CommentAvatarHolder());
                presenter.add(R.id.iv_comment_author_mark, new AuthorMarkHolder());
                presenter.add(R.id.tv_comment_username, new CommentUsernameHolder());
                presenter.add(R.id.iv_comment_arrow, new ArrowViewHolder());
                presenter.add(R.id.tv_comment_time, new TimeHolder());
                presenter.add(R.id.tv_comment_content, new ContentHolder());
                presenter.add(R.id.tv_voice_content, new CommentVoiceHolder());
                break;
            case TYPE_SUB_COMMENT_MORE:
                // The holder gets the adapter itself so it can push the rebuilt page list through
                // updateComments after replies are loaded, expanded or collapsed.
                presenter.add(0, new SubCommentMoreHolder(this));
        }

        return presenter;
    }
}

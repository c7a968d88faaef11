/*
 * Posts a text or voice comment on a feed. openCommentInput and reply show a CommentInputFragment,
 * going through login first when no user is signed in. The fragment's submit callback reaches
 * sendComment, and its voice callback reaches sendVoiceComment. Each path builds a DetailComment
 * locally and calls addComment. On success, applyCommentResult copies in the server's fields,
 * bumps the feed's stat count, posts a PageDataHolder event and notifies the listener. draftText
 * is shared state across these steps: it follows typing, prefills the next dialog, and supplies
 * the text that sendComment posts.
 */
package com.dalrario.kwik.detail.comment.submit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.FloatWithKeyboardFragment;
import com.dalrario.kwik.detail.FeedUrlKt;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.DetailApi;
import com.dalrario.kwik.detail.api.response.AddCommentResponse;
import com.dalrario.kwik.detail.comment.input.CommentInputFragment;
import com.dalrario.kwik.detail.log.DetailStatLogger;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.holder.FeedDetailArgs;
import com.dalrario.kwik.holder.PageDataHolder;
import com.dalrario.kwik.log.event.ElapsedLogger;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.VoiceKeyResponse;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DialogUtil;

import io.reactivex.ObservableSource;

public final class CommentSender {
    private final Context context;
    /**
     * Written on every text change and on submit, and cleared only after a text comment posts
     * successfully.
     */
    private String draftText;
    private Fragment fragment;
    private final Feed feed;
    /**
     * Set only by reply and read only on the voice path. Text submits use the target captured when
     * the dialog was shown.
     */
    private DetailComment replyTo;
    private DialogInterface.OnDismissListener dismissListener;
    private OnCommentAddedListener commentAddedListener;

    public CommentSender(Context context, Fragment fragment, Feed feed) {
        // Starts with an empty draft.
        this(context, fragment, feed, "");
    }

    public CommentSender(Context context, Fragment fragment, Feed feed, String draftText) {
        this.context = context;
        this.fragment = fragment;
        this.feed = feed;
        this.draftText = draftText;
    }

    public void openCommentInput() {
        showInput(8, ResourceUtils.getString(R.string.photo_comment_hint), null);
    }

    public void reply(final DetailComment target) {
        String hint = ResourceUtils.getString(R.string.reply_to, target.comment.authorName);
        replyTo = target;
        showInput(7, hint, target);
    }

    public String getDraftText() {
        return this.draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnCommentAddedListener(OnCommentAddedListener commentAddedListener) {
        this.commentAddedListener = commentAddedListener;
    }

    /**
     * When no user is logged in, this starts login instead and reopens the input only through
     * showInputAfterLogin. type is handed to the login module unchanged.
     */
    private void showInput(final int type, String hint, final DetailComment target) {
        if (!Me.getInstance().isLoggedIn()) {
            ModuleManager.get(LoginModuleBridge.class).login(this.context, type,
                    ResourceUtils.getString(R.string.comment_to_login),
                    data -> showInputAfterLogin(type, hint, target, data));
            return;
        }
        FloatWithKeyboardFragment.Arguments arguments = new CommentInputFragment.Arguments().setText(this.draftText).setHint(hint).setVoiceEnabled(true).setCancelable(true).setShowKeyboard(true);
        final CommentInputFragment input = new CommentInputFragment();
        input.setArguments(arguments.build());
        input.setOnSubmitListener(new CommentInputFragment.OnSubmitListener() {
            @Override
            public void onSubmit(String content) {
                // Login is checked again at submit time. If the user is logged out, the typed
                // content is held in the lambda and submitted only once login succeeds.
                if (!Me.getInstance().isLoggedIn()) {
                    ModuleManager.get(LoginModuleBridge.class).login(CommentSender.this.context, type,
                            ResourceUtils.getString(R.string.comment_to_login),
                            data -> submitAfterLogin(content, target, input, data));
                    return;
                }
                // draftText must be set before sendComment, because sendComment reads the text
                // from it rather than from a parameter.
                CommentSender.this.draftText = content;
                CommentSender.this.sendComment(target);
                input.dismissInput();
            }

            private void submitAfterLogin(String content, DetailComment comment, CommentInputFragment commentInput, Intent data) {
                if (Me.getInstance().isLoggedIn()) {
                    CommentSender.this.draftText = content;
                    CommentSender.this.sendComment(comment);
                    commentInput.dismissInput();
                }
            }

            @Override
            public void onTextChanged(String content) {
                CommentSender.this.draftText = content;
            }
        });
        input.setOnVoiceRecordListener(new CommentInputFragment.OnVoiceRecordListener() {
            @Override
            public void onVoiceRecorded(String path, int duration) {
                CommentSender.this.sendVoiceComment(path, duration);
            }
        });
        input.setOnDismissListener(this.dismissListener);
        // The cast requires the Context given to the constructor to be a BaseActivity.
        DialogUtil.show((BaseActivity) this.context, input);
    }

    /**
     * The login result data is ignored. If the login ends without a logged-in user, nothing is
     * shown.
     */
    private void showInputAfterLogin(int type, String hint, DetailComment target, Intent data) {
        if (Me.getInstance().isLoggedIn()) {
            showInput(type, hint, target);
        }
    }

    @SuppressLint({"CheckResult"})
    private void sendComment(final DetailComment replyTargetObject) {
        // The text comes from draftText, so any caller must update draftText first.
        final DetailComment detailComment = new DetailComment(CommentFactory.createComment(this.draftText, this.feed));
        if (replyTargetObject != null) {
            copyReplyFields(detailComment, replyTargetObject);
        }
        // A top-level comment sends empty strings for the reply author and comment ids. The eighth
        // argument is 0 here and 1 on the voice path, whose last argument carries the uploaded
        // voice key. Success is handled on the main thread, and errors go to CommentErrorConsumer.
        DetailApi.get().addComment(detailComment.comment.photoId, detailComment.comment.userId, FeedUrlKt.buildFeedUrl(this.feed, "#addComment"), detailComment.comment.content, replyTargetObject != null ? replyTargetObject.comment.authorId : "", replyTargetObject != null ? replyTargetObject.comment.commentId : "", "0", String.valueOf(0), "").map(new ResponseMapper<>()).observeOn(RxSchedulers.MAIN).subscribe(result -> onCommentPosted(detailComment, result), new CommentErrorConsumer(this.feed));
        // Runs right after subscribing, before any response arrives.
        ElapsedLogger.logComment(this.feed, 0);
    }

    /**
     * Only the text path clears the draft. On error the typed text stays in draftText for the next
     * dialog.
     */
    private void onCommentPosted(DetailComment commentObject, AddCommentResponse result) {
        this.draftText = "";
        applyCommentResult(commentObject, result);
    }

    /**
     * The recorded file is uploaded first; flatMap then posts a comment carrying the returned
     * voice key. The first ResponseMapper unwraps the VoiceKeyResponse and the second unwraps the
     * AddCommentResponse. The local comment has empty content, and replyTo decides whether it is a
     * reply.
     */
    public void sendVoiceComment(String path, int duration) {
        final DetailComment voiceComment = new DetailComment(CommentFactory.createComment("", this.feed));
        if (this.replyTo != null) {
            copyReplyFields(voiceComment, this.replyTo);
        }
        CommentUploader.uploadVoice(path, duration, (totalProgress, currentItemPercent, uploadContext) -> onUploadProgress(totalProgress, currentItemPercent, uploadContext))
                .compose(new RxLoadingTransformer<>()).map(new ResponseMapper<>())
                .flatMap(uploadInfo -> postVoiceComment(voiceComment, uploadInfo))
                .map(new ResponseMapper<>()).observeOn(RxSchedulers.MAIN)
                .subscribe(result -> applyCommentResult(voiceComment, result), new CommentErrorConsumer(this.feed));
    }

    private static boolean onUploadProgress(int totalProgress, int currentItemPercent, Object uploadContext) {
        return false;
    }

    private ObservableSource<ApiResponse<AddCommentResponse>> postVoiceComment(DetailComment voiceComment, VoiceKeyResponse uploadInfo) {
        return DetailApi.get().addComment(voiceComment.comment.photoId, voiceComment.comment.userId, FeedUrlKt.buildFeedUrl(this.feed, "#addComment"), voiceComment.comment.content, this.replyTo != null ? this.replyTo.comment.authorId : "", this.replyTo != null ? this.replyTo.comment.commentId : "", "0", String.valueOf(1), uploadInfo.voiceKey);
    }

    /**
     * Marks the comment as a reply. replyTo and replyToUserName take the target's author, and
     * cursor takes the target's comment id.
     */
    private void copyReplyFields(DetailComment comment, DetailComment target) {
        comment.comment.replyTo = target.comment.authorId;
        comment.comment.replyToUserName = target.comment.authorName;
        comment.cursor = target.comment.commentId;
    }

    /**
     * The local comment is overwritten with the server's id, content, type and voice, so the
     * posted event carries what the server returned. For a voice comment, this is where the
     * content first gets a server value.
     */
    private void applyCommentResult(DetailComment comment, AddCommentResponse result) {
        comment.comment.commentId = result.commentId;
        comment.comment.content = result.content;
        comment.comment.type = result.type;
        comment.comment.voice = result.voice;
        ToastUtil.normal(R.string.comment_success);
        // Adds one to the feed's count, for example 12 becomes 13.
        FeedHelper.setStatCount(this.feed, FeedHelper.getStatCount(this.feed) + 1);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PageDataHolder(new FeedDetailArgs(this.fragment, this.feed, comment)));
        OnCommentAddedListener onCommentAddedListener = this.commentAddedListener;
        if (onCommentAddedListener != null) {
            onCommentAddedListener.onCommentAdded();
        }
        DetailStatLogger.logCommentEvent(this.feed, 7);
    }

    public interface OnCommentAddedListener {
        void onCommentAdded();
    }
}

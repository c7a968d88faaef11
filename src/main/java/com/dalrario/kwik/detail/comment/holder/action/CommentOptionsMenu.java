/*
 * Builds and shows the long-press choice dialog for one comment and routes the picked item to the
 * copy, report, reply or delete helper. The items are string resource ids, chosen by comparing the
 * current user with the comment's authorId and userId fields, with copy removed for voice
 * comments. The shown dialog is kept until it is dismissed, so the owning row can close it through
 * dismiss().
 */
package com.dalrario.kwik.detail.comment.holder.action;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.ChoiceDialog;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.DialogUtil;

public final class CommentOptionsMenu {
  private final DetailComment comment;
  private final Feed feed;

  /**
   * Set by show and cleared by the dismiss listener, so dismiss() does nothing when no dialog is
   * open.
   */
  private ChoiceDialog dialog;

  public CommentOptionsMenu(DetailComment comment, Feed feed) {
    this.comment = comment;
    this.feed = feed;
  }

  public void show(BaseActivity activity, Fragment hostFragment) {
    if (comment == null) {
      return;
    }

    int[] choices = resolveOptions();
    ChoiceDialog.Builder builder = new ChoiceDialog.Builder();
    builder.setTitle(R.string.comment_options_title);
    for (int choice : choices) {
      builder.addItem(new ChoiceDialog.Item(choice));
    }
    builder.setOnItemClick((ChoiceDialog.OnItemClickListener) (option) -> onOptionSelected(activity, hostFragment, option));
    builder.setOnDismissListener((DialogInterface.OnDismissListener) this::onDismissed);
    this.dialog = builder.build();
    DialogUtil.show(activity, dialog);
  }

  private void onOptionSelected(BaseActivity activity, Fragment hostFragment, int option) {
    handleOption(activity, hostFragment, option);
  }

  private void onDismissed(DialogInterface dialog) {
    this.dialog = null;
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  private int[] resolveOptions() {
    // voice comments cannot be copied
    if (comment.comment.type == 1) {
      return buildOptionsNoCopy();
    } else {
      return buildOptions();
    }
  }

  private int[] buildOptions() {
    int[] options;
    // The comment's author gets copy, reply and delete; a user matching userId gets report as well
    // as delete; anyone else cannot delete.
    if (TextUtils.equals(Me.getInstance().getUserId(), comment.comment.authorId)) {
      options = new int[]{
          R.string.copy, R.string.reply, R.string.delete
      };
    } else if (TextUtils.equals(Me.getInstance().getUserId(), comment.comment.userId)) {
      options = new int[]{
          R.string.copy, R.string.reply, R.string.report, R.string.delete
      };
    } else {
      options = new int[]{
          R.string.copy, R.string.reply, R.string.report
      };
    }

    return options;
  }

  private int[] buildOptionsNoCopy() {
    int[] options = buildOptions();
    // Relies on copy being the first entry of every array from buildOptions: [copy, reply, delete]
    // becomes [reply, delete].
    int[] newOptions = new int[options.length - 1];
    System.arraycopy(options, 1, newOptions, 0, newOptions.length);
    return newOptions;
  }

  private void handleOption(Context context, Fragment hostFragment, int choice) {
    // Items are matched by the resource id they were created with; an unknown id is ignored.
    if (choice == R.string.copy) {
      CommentCopier.copyComment(comment);
    } else  if (choice == R.string.report) {
      ReportHelper.startReport(context, comment, feed);
    } else if (choice == R.string.reply) {
      ReplyHelper.startReply(context, hostFragment, comment, feed);
    } else if (choice == R.string.delete) {
      DeleteHelper.showDeleteDialog(context, hostFragment, comment, feed);
    }
  }
}

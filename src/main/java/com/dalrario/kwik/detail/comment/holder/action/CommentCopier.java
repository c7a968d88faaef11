/*
 * Copies a comment's text to the clipboard and confirms with a toast, first removing a leading
 * reply prefix when the comment replies to someone.
 */
package com.dalrario.kwik.detail.comment.holder.action;

import android.text.TextUtils;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ClipboardUtils;

public final class CommentCopier {
  public static void copyComment(DetailComment comment) {
    try {
      String content = comment.comment.content;

      // replies carry a "Reply xxx：" prefix that is not copied
      if (!TextUtils.isEmpty(comment.comment.replyTo) &&
          !"0".equals(comment.comment.replyTo)) {
        // Lazy match from the start up to the first full-width colon: "Reply xyz：hi" becomes "hi".
        content = content.replaceFirst("^Reply .*?：", "");
      }

      ClipboardUtils.copy(content);
      ToastUtil.normal(R.string.copy_to_clipboard_successfully);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}

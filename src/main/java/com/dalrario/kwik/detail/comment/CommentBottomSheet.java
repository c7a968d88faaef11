package com.dalrario.kwik.detail.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentSheetEvent;
import com.dalrario.kwik.detail.log.DetailStatLogger;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DialogUtil;
import com.dalrario.widget.StyledDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet that hosts the comment fragment and logs how long it stays visible.
 */
public class CommentBottomSheet extends BottomSheetDialogFragment {
   private DetailCommentFragment commentFragment;
   private long showStartTime;

   public static void showComments(BaseActivity activity, Feed feed, Comment rootComment) {
      DialogUtil.show(activity, newInstance(feed, rootComment));
      // The event is posted only after the dialog has been shown.
      EventBus.a().d(new CommentSheetEvent());
   }

   private static CommentBottomSheet newInstance(Feed feed, Comment rootComment) {
      Bundle args = new Bundle();
      args.putParcelable("key_feed", feed);
      // "key_comment" is added only when a root comment is given.
      if (rootComment != null) {
         args.putParcelable("key_comment", rootComment);
      }

      CommentBottomSheet sheet = new CommentBottomSheet();
      sheet.g(args);
      return sheet;
   }

   @Override
   public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_photo_detail_comment_dialog, container, false);
      // An existing child fragment in the container is reused. A LightCommentFragment is created
      // only when there is none.
      this.commentFragment = (DetailCommentFragment)this.t().a(R.id.detail_comment_container);
      if (this.commentFragment == null) {
         this.commentFragment = LightCommentFragment.create(this.l());
      }

      this.t().a().b(R.id.detail_comment_container, this.commentFragment).d();
      return root;
   }

   @Override
   public void F() {
      super.F();
      // The start time is set here and read in G to compute the stay duration.
      this.showStartTime = System.currentTimeMillis();
   }

   @Override
   public void G() {
      super.G();
      DetailStatLogger.logStayDuration((Feed)this.l().getParcelable("key_feed"), System.currentTimeMillis() - this.showStartTime);
   }

   @Override
   public Dialog a(Bundle savedInstanceState) {
      return new StyledDialog(this.n(), R.style.Theme_Detail_BottomSheetDialog);
   }

   @Override
   public void h() {
      super.h();
      this.commentFragment = null;
   }

   @Override
   public void a(FragmentManager manager, String tag) {
      // Shows the sheet through a tagged add transaction on the given manager.
      manager.a().a(this, tag).d();
   }

   @Override
   public void a() {
      // Routes this dismiss path through b so that it shares the fallback.
      this.b();
   }

   @Override
   public void b() {
      // If a normal dismiss throws, the dialog is made cancelable and cancelled directly. A second
      // failure is only printed.
      try {
         super.b();
      } catch (Throwable dismissError) {
         // Fall back to cancelling the dialog directly.
         try {
            this.b(true);
            this.c().setCanceledOnTouchOutside(true);
            this.c().cancel();
         } catch (Throwable cancelError) {
            cancelError.printStackTrace();
         }
      }

   }
}

/*
 * Shows a feed's comments in a bottom-sheet dialog that hosts a comment list as a child fragment.
 * The feed and the optional root comment travel in the arguments bundle, and the child fragment
 * and the stay-duration logger both read them from there. The time between resume and pause is
 * logged as the stay duration. Dismissal is routed through one path that falls back to cancelling
 * the dialog when the normal dismiss throws.
 */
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

public class CommentBottomSheet extends BottomSheetDialogFragment {
   private DetailCommentFragment commentFragment;
   private long showStartTime;

   /**
    * Shows the sheet through DialogUtil and then posts a CommentSheetEvent on the default
    * EventBus.
    */
   public static void showComments(BaseActivity activity, Feed feed, Comment rootComment) {
      DialogUtil.show(activity, newInstance(feed, rootComment));
      EventBus.getDefault().post(new CommentSheetEvent());
   }

   private static CommentBottomSheet newInstance(Feed feed, Comment rootComment) {
      Bundle args = new Bundle();
      args.putParcelable("key_feed", feed);
      // "key_comment" is stored only when a root comment is given, so the child fragment reads
      // null from the bundle when there is none.
      if (rootComment != null) {
         args.putParcelable("key_comment", rootComment);
      }

      CommentBottomSheet sheet = new CommentBottomSheet();
      sheet.setArguments(args);
      return sheet;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_photo_detail_comment_dialog, container, false);
      // A child already in the container is reused; otherwise a LightCommentFragment is built from
      // this sheet's own arguments. The replace is committed in both cases.
      this.commentFragment = (DetailCommentFragment)this.getChildFragmentManager().findFragmentById(R.id.detail_comment_container);
      if (this.commentFragment == null) {
         this.commentFragment = LightCommentFragment.create(this.getArguments());
      }

      this.getChildFragmentManager().beginTransaction().replace(R.id.detail_comment_container, this.commentFragment).commit();
      return root;
   }

   @Override
   public void onResume() {
      super.onResume();
      // The start time is set here and read in onPause to compute the stay duration.
      this.showStartTime = System.currentTimeMillis();
   }

   @Override
   public void onPause() {
      super.onPause();
      // The feed comes from "key_feed", so the arguments must still hold it here; the duration is
      // the milliseconds since the last onResume.
      DetailStatLogger.logStayDuration((Feed)this.getArguments().getParcelable("key_feed"), System.currentTimeMillis() - this.showStartTime);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Supplies a StyledDialog with the detail bottom-sheet theme in place of the default dialog.
      return new StyledDialog(this.getContext(), R.style.Theme_Detail_BottomSheetDialog);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.commentFragment = null;
   }

   @Override
   public void show(FragmentManager manager, String tag) {
      // Adds the fragment in its own transaction, committed with commit() rather than
      // commitAllowingStateLoss.
      manager.beginTransaction().add(this, tag).commit();
   }

   @Override
   public void dismiss() {
      // Routes this dismiss path through dismissAllowingStateLoss so that it shares the fallback.
      this.dismissAllowingStateLoss();
   }

   @Override
   public void dismissAllowingStateLoss() {
      try {
         super.dismissAllowingStateLoss();
      } catch (Throwable dismissError) {
         // Fall back to cancelling the dialog directly.
         try {
            // The sheet is made cancelable first so that the cancel call below can close it; a
            // failure here is only printed.
            this.setCancelable(true);
            this.getDialog().setCanceledOnTouchOutside(true);
            this.getDialog().cancel();
         } catch (Throwable cancelError) {
            cancelError.printStackTrace();
         }
      }

   }
}

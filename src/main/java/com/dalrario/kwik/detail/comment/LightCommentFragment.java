/*
 * A DetailCommentFragment with its own layout and a LightCommentPresenter; CommentBottomSheet
 * hosts it.
 */
package com.dalrario.kwik.detail.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.presenter.LightCommentPresenter;
import com.dalrario.kwik.mvps.BasePresenter;

public class LightCommentFragment extends DetailCommentFragment {
   public static LightCommentFragment create(Bundle args) {
      LightCommentFragment fragment = new LightCommentFragment();
      // The bundle is used as is, so the "key_feed" and "key_comment" entries reach onCreate.
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_photo_detail_comment, container, false);
   }

   @Override
   protected BasePresenter createPresenter() {
      return new LightCommentPresenter();
   }
}

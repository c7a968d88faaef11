/*
 * Lists a feed's comments in a recycler. The list is backed by a CommentPagedList over a
 * CommentRequest. The feed and the optional root comment are read from the arguments in onCreate.
 * They are gathered with this fragment and its activity into a CommentParams, which is bound to a
 * presenter whenever a view is created. The presenter is unbound when the view is destroyed, and
 * the page list is unregistered from its request when the fragment is destroyed. Subclasses can
 * replace the presenter through createPresenter.
 */
package com.dalrario.kwik.detail.comment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.TipsView;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.adapter.CommentAdapter;
import com.dalrario.kwik.detail.comment.presenter.core.CommentParams;
import com.dalrario.kwik.detail.comment.presenter.core.CommentPresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.ViewUtils;

public class DetailCommentFragment extends RecyclerFragment<DetailComment> {
   private Feed feed;
   private BasePresenter presenter;
   private CommentParams commentParams;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.commentParams = new CommentParams();
      // Without arguments both feed and root comment stay null; the adapter, request and tips view
      // use the feed unchecked.
      if (this.getArguments() != null) {
         this.feed = (Feed)this.getArguments().getParcelable("key_feed");
         this.commentParams.comment = (Comment)this.getArguments().getParcelable("key_comment");
      }

      this.commentParams.fragment = this;
      this.commentParams.activity = (BaseActivity)this.getActivity();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The presenter is created, bound and initialised for each new view, as it is released
      // when the view is destroyed.
      if (this.presenter == null) {
         this.presenter = this.createPresenter();
         this.presenter.create(view);
         this.presenter.bind(this.feed, this.commentParams);
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Assumes onViewCreated ran and set a presenter. Clearing it lets the next onViewCreated
      // build a fresh one.
      this.presenter.unbind();
      this.presenter = null;
   }

   @Override
   protected RecyclerAdapter<DetailComment> createAdapter() {
      return new CommentAdapter(this.feed);
   }

   @Override
   protected TipsHelper createTipsHelper() {
      return new TipsView(this) {
         KwaiImageView icon;

         @Override
         protected View createView(ViewGroup container) {
            return ViewUtils.inflate(container, R.layout.comment_tips_empty);
         }

         @Override
         protected void bindView(View root) {
            this.icon = (KwaiImageView)root.findViewById(R.id.icon);
            // The empty-state icon shows the feed author's avatar, requested at size 200.
            this.icon.bindAvatar(DetailCommentFragment.this.feed.user, 200);
         }
      };
   }

   @Override
   protected PageList<?, DetailComment> createPageList() {
      // The same root comment narrows the request's first page.
      return new CommentPagedList(new CommentRequest(this.feed, this.commentParams.comment));
   }

   protected BasePresenter createPresenter() {
      return new CommentPresenter();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.getPageList() != null) {
         ((CommentPagedList)this.getPageList()).unregister();
      }

   }

   public boolean hasFooter() {
      return false;
   }
}

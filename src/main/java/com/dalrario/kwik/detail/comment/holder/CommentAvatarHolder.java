/*
 * Shows a comment author's avatar in a comment list row and opens that author's profile when the
 * avatar is tapped. onCreate looks up the image view once, and each onBind builds a User from the
 * comment and loads the avatar into the view. The click handler later reads that same user field,
 * so a tap opens the profile of the comment bound most recently.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.util.view.ClickBinder;

public class CommentAvatarHolder extends RecyclerPresenter<DetailComment> {
  private KwaiImageView avatarView;

  private User user;

  @Override
  protected void onCreate() {
    super.onCreate();
    avatarView = (KwaiImageView) findViewById(R.id.iv_comment_avatar);
  }

  @Override
  protected void onBind(DetailComment detailComment, RecyclerFragmentHost recyclerFragmentHost) {
    super.onBind(detailComment, recyclerFragmentHost);
    // The click binding is attached only while the presenter is not yet bound, so rebinding to
    // another comment reuses the existing listener instead of adding another.
    if (!isBound()) {
      ClickBinder.bind(avatarView, this::onAvatarClick);
    }

    user = buildUser(detailComment);
    avatarView.bindAvatar(user, 60);
  }

  private void onAvatarClick(Object ignored) {
    openProfile();
  }

  void openProfile() {
    ProfileModuleBridge bridge = ModuleManager.get(ProfileModuleBridge.class);
    Intent intent = bridge.buildProfileIntent(UserConverter.toQUser(this.user));
    getContext().startActivity(intent);
  }

  /**
   * Only the commenter's id, name and head URLs are filled in; other User fields keep their
   * defaults.
   */
  private User buildUser(DetailComment detailComment) {
    User result = new User();
    result.id = detailComment.comment.authorId;
    result.name = detailComment.comment.authorName;
    result.head = detailComment.comment.headUrls;
    return result;
  }
}

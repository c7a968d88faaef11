package com.dalrario.kwik.detail.comment.holder;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.util.click.ClickBinder;

/**
 * Shows the commenter's avatar and opens their profile when it is tapped.
 */
public class CommentAvatarHolder extends RecyclerPresenter<DetailComment> {
  private KwaiBindableImageView avatarView;

  private User user;

  @Override
  protected void onCreate() {
    super.onCreate();
    avatarView = (KwaiBindableImageView) findViewById(R.id.iv_comment_avatar);
  }

  @Override
  protected void onBind(DetailComment detailComment, RecyclerFragmentHost recyclerFragmentHost) {
    super.onBind(detailComment, recyclerFragmentHost);
    // Binds the click only on the first bind, so re-binding a recycled row does not stack
    // listeners.
    if (!isBound()) {
      ClickBinder.bindClick(avatarView, this::onAvatarClick);
    }

    // Rebuilt on every bind so the shared click handler opens the profile of the comment currently
    // shown.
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
   * Only id, name and head URL are filled in; other User fields keep their defaults.
   */
  private User buildUser(DetailComment detailComment) {
    User result = new User();
    result.id = detailComment.comment.userId;
    result.name = detailComment.comment.userName;
    result.headUrl = detailComment.comment.headUrl;
    return result;
  }
}

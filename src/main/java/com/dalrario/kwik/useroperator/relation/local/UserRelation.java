package com.dalrario.kwik.useroperator.relation.local;

import com.dalrario.kwik.entity.QUser;

/** The relation between the signed-in user and another, as kept on the other's QUser. */
public final class UserRelation {
  private UserRelation() {
  }

  /** Whether the signed-in user follows the user (follow status 0, else 2). */
  public static void setFollowing(QUser user, boolean following) {
    user.setFollowStatus(following ? 0 : 2);
  }

  /** Whether the user follows the signed-in user (user state 1, else 0). */
  public static void setFollower(QUser user, boolean follower) {
    user.setUserState(follower ? 1 : 0);
  }
}

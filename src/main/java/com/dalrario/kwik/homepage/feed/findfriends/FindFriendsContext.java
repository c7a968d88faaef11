package com.dalrario.kwik.homepage.feed.findfriends;

import com.dalrario.kwik.app.activity.BaseActivity;

/** What the find-friends presenters share: the activity they ask permissions from. */
public class FindFriendsContext {
  public final BaseActivity activity;

  public FindFriendsContext(BaseActivity activity) {
    this.activity = activity;
  }
}

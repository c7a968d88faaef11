package com.dalrario.kwik.homepage.feed.findfriends.location;

import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.model.FindFriendsModel;
import com.dalrario.kwik.mvps.BasePresenter;

/**
 * The find-friends content beside the location prompt. The app names it only in
 * FindFriendsPresenter, with no view or model field it would show, so it binds nothing of its own.
 */
public class FindFriendsContentPresenter extends BasePresenter<FindFriendsModel, FindFriendsContext> {
}

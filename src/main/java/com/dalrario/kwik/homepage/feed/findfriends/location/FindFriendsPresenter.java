/*
 * Builds the find-friends screen as one presenter that takes a FindFriendsModel and
 * FindFriendsContext and registers two child presenters: a content presenter and a
 * location-permission presenter.
 */
package com.dalrario.kwik.homepage.feed.findfriends.location;

import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.model.FindFriendsModel;
import com.dalrario.kwik.mvps.BasePresenter;

public class FindFriendsPresenter extends BasePresenter<FindFriendsModel, FindFriendsContext> {
    public FindFriendsPresenter() {
        add(0, new FindFriendsContentPresenter());
        add(0, new LocationPermissionPresenter());
    }
}

package com.dalrario.kwik.transfer.urirouter.route;

import com.dalrario.kwik.follow.FollowActivity;

import java.util.ArrayList;
import java.util.List;

/** The links to a user's follow lists: kwik://following?uid= and kwik://fans?uid=. */
public final class FollowUriMatcher extends UriRouter {
  @Override
  protected List<RouteEntry> buildRoutes() {
    List<RouteEntry> routes = new ArrayList<>();
    routes.add(new RouteEntry(String.format("%s://following", "kwik"), FollowActivity.class));
    routes.add(new RouteEntry(String.format("%s://fans", "kwik"), FollowActivity.class));
    return routes;
  }
}

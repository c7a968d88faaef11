package com.dalrario.kwik.transfer.urirouter.route;

import com.dalrario.kwik.homepage.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The link to home's menu of ways to make a work: kwik://productentrance[?hashtag=&source=].
 */
public final class HomeUriMatcher extends UriRouter {
  @Override
  protected List<RouteEntry> buildRoutes() {
    List<RouteEntry> routes = new ArrayList<>();
    routes.add(new RouteEntry(String.format("%s://productentrance", "kwik"), HomeActivity.class));
    return routes;
  }
}

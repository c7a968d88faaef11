package com.dalrario.kwik.transfer.urirouter.route;

import com.dalrario.kwik.mvlibrary.MVLibraryActivity;

import java.util.ArrayList;
import java.util.List;

/** The link to the MV template library: kwik://mvlibrary. */
public final class MvUriMatcher extends UriRouter {
  @Override
  protected List<RouteEntry> buildRoutes() {
    List<RouteEntry> routes = new ArrayList<>();
    routes.add(new RouteEntry(String.format("%s://mvlibrary", "kwik"), MVLibraryActivity.class));
    return routes;
  }
}

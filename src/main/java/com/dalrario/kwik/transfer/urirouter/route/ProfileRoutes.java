/*
 * Route table that maps the profilesetting URI to an activity found by name and the notifications
 * URI to NoticeActivity, referenced directly; if the name lookup fails, UriRouter keeps neither
 * route.
 */
package com.dalrario.kwik.transfer.urirouter.route;

import android.app.Activity;

import com.dalrario.kwik.profile.NoticeActivity;

import java.util.ArrayList;
import java.util.List;

public final class ProfileRoutes extends UriRouter {
  @Override
  protected List<RouteEntry> buildRoutes() throws ClassNotFoundException {
    ArrayList<RouteEntry> routes = new ArrayList<>();
    Class<Activity> userInfoEditClass = (Class<Activity>) Class.forName("com.dalrario.kwik.profile.edit.UserInfoEditActivity");
    routes.add(new RouteEntry(String.format("%s://profilesetting", "kwik"), userInfoEditClass));
    routes.add(new RouteEntry(String.format("%s://notifications", "kwik"), NoticeActivity.class));
    return routes;
  }
}

/*
 * Route table with one entry that sends the fixed scheme's mvmediapick URI, under any path, to an
 * activity found by class name.
 */
package com.dalrario.kwik.transfer.urirouter.route;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class MediaPickRoutes extends UriRouter {
    @Override
    protected List<RouteEntry> buildRoutes() throws ClassNotFoundException {
        List<RouteEntry> routes = new ArrayList<>();
        Class<?> mediaPickActivity= Class.forName("com.dalrario.kwik.mediapick.MediaPickActivity");
        routes.add(new RouteEntry(String.format("%s://mvmediapick", "kwik"), (Class<? extends Activity>)mediaPickActivity));
        return routes;
    }
}

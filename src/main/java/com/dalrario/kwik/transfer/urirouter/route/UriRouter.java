/*
 * Base for routers that map a URI onto an activity by testing it against a list of patterns. A
 * subclass supplies the list through buildRoutes, which the constructor calls once. matches then
 * scans the list in order and stores the first hit in selectedRoute, which createIntent reads. So
 * createIntent must follow a true matches call on the same instance, and the stored route stays
 * set after later failed matches.
 */
package com.dalrario.kwik.transfer.urirouter.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class UriRouter implements Router {
    private final List<RouteEntry> routes = new ArrayList<>();
    private RouteEntry selectedRoute;

    public static final class RouteEntry {
        public final Uri uri;
        public final Class<? extends Activity> activityClass;

        public RouteEntry(String uriString, Class<? extends Activity> activityClass) {
            super();
            this.uri = Uri.parse(uriString);
            this.activityClass = activityClass;
        }
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers, so
     * implementations must not rely on their own instance fields.
     */
    protected abstract List<RouteEntry> buildRoutes() throws ClassNotFoundException;

    public UriRouter() {
        List<RouteEntry> builtRoutes = null;
        try {
            builtRoutes = buildRoutes();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // A null result, left when ClassNotFoundException was caught, keeps the list empty, and
        // matches then always returns false.
        if (builtRoutes != null && !builtRoutes.isEmpty())
            routes.addAll(0, builtRoutes);
    }

    // Authority and path of each route are regular expressions; the first match is remembered for createIntent.
    @Override
    public boolean matches(Context context, Uri uri) {
        if (uri != null) {
            for (RouteEntry e : routes) {
                Uri u = e.uri;
                if (uri.isAbsolute() && u.isAbsolute() &&
                        TextUtils.equals(uri.getScheme(), u.getScheme()) &&
                        (TextUtils.isEmpty(u.getAuthority()) || Pattern.compile(u.getAuthority()).matcher(uri.getAuthority() != null ? uri.getAuthority() : "").matches()) &&
                        (TextUtils.isEmpty(u.getPath()) || Pattern.compile(u.getPath()).matcher(uri.getPath()).matches())) {
                    selectedRoute = e;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Intent createIntent(Context context, Uri uri) {
        if (selectedRoute != null) {
            Intent intent = new Intent(context, selectedRoute.activityClass);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
        return null;
    }
}

/*
 * On first bind, decides whether to ask for fine-location permission and reports the outcome as a
 * LocationPermissionEvent on the default EventBus. The system prompt is requested only when the
 * stored authorize state is 0 and the permission is missing. In every other case the current
 * permission is posted at once. While a request is open, a lifecycle listener is attached to the
 * activity. A direct grant or deny removes the listener and posts the result. The dialog's allow
 * choice instead sets a pending flag, so the next resume re-checks the permission and posts it.
 */
package com.dalrario.kwik.homepage.feed.findfriends.location;

import android.app.Activity;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.lifecycle.ActivityLifecycleAdapter;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationPermissionEvent;
import com.dalrario.kwik.homepage.feed.findfriends.model.FindFriendsModel;
import com.dalrario.kwik.log.ClickLogger;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.PermissionUtil;
import com.kuaishou.logging.client.event.proto.model.ClientEvents;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;
import com.d.prefs.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class LocationPermissionPresenter extends BasePresenter<FindFriendsModel, FindFriendsContext> {
    /**
     * Set only by allowLocation and cleared by the resume callback, so each allow choice yields at
     * most one event from the callback.
     */
    private boolean locationAuthorizationPending = false;
    private ActivityLifecycleAdapter activityLifecycleCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            // A resume with no pending allow choice does nothing, so the listener stays attached
            // across ordinary resumes until a grant, a deny or the first resume after an allow.
            if (LocationPermissionPresenter.this.locationAuthorizationPending) {
                LocationPermissionPresenter.this.locationAuthorizationPending = false;
                EventBus.getDefault().post(new LocationPermissionEvent(PermissionUtil.hasPermission(LocationPermissionPresenter.this.getActivity(), "android.permission.ACCESS_FINE_LOCATION")));
                // The event is posted before unregistering, so a failure here is printed and
                // swallowed without losing the result.
                try {
                    activity.unregisterActivityLifecycleCallbacks(this);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onBind(FindFriendsModel v, FindFriendsContext m) {
        super.onBind(v, m);
        if (!isBound()) {
            if (AppPrefs.getLocationAuthorizeState() == 0 && !PermissionUtil.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                // Writing 1 before the request means any later bind, while the stored state stays
                // non-zero, takes the else branch and only posts the current permission.
                AppPrefs.setLocationAuthorizeState(1);
                requestLocationPermission();
            } else {
                EventBus.getDefault().post(new LocationPermissionEvent(PermissionUtil.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")));
            }
        }
    }

    private void requestLocationPermission() {
        ClientEvents.PagePackage eventReferPage = new ClientEvents.PagePackage();
        eventReferPage.page = "SELECT_LOCATION";
        // The prompt being shown is logged twice, once as a click log on the SELECT_LOCATION page
        // and once as a Kanas event.
        ClickLogBuilder.create().setAction("SHOW_LOCATION_AUTHORIZE").setPagePackage(eventReferPage).log();
        EventBuilder event = EventBuilder.newBuilder().action("SHOW_LOCATION_AUTHORIZE").build();
        Kanas.get().addEvent(event);
        BaseActivity activity = getCallerContext().activity;
        // The listener is attached before the request so that a resume after the dialog's allow
        // choice can be observed.
        activity.addLifecycleListener(this.activityLifecycleCallback);
        PermissionRequester.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new PermissionRequester.PermissionCallback() {

            @Override
            public void onGranted(String permission, boolean isRequested) {
                ClickLogger.logClick("SELECT_LOCATION", "CLICK_LOCATION_ALLOW");
                // Removing the listener on a direct answer keeps a later resume from posting a
                // second event.
                activity.removeLifecycleListener(LocationPermissionPresenter.this.activityLifecycleCallback);
                EventBus.getDefault().post(new LocationPermissionEvent(true));
            }

            @Override
            public void onDenied(String permission, boolean isRequested, boolean addSuppress, boolean isChecked) {
                // When isChecked is true, a rationale dialog is shown instead of denying at once.
                // Its deny button acts as a plain denial, while its allow button leaves the result
                // to the resume callback.
                if (isChecked) {
                    Runnable onDeny = () -> denyLocation(activity);
                    Runnable onAllow = this::allowLocation;
                    PermissionRequester.showPermissionDialog(activity, R.string.turn_on_location,  R.string.turn_on_location_city_tip, onAllow, onDeny);
                    return;
                }
                denyLocation(activity);
            }

            private void denyLocation(BaseActivity activity) {
                ClickLogger.logClick("SELECT_LOCATION", "CLICK_LOCATION_DENY");
                activity.removeLifecycleListener(LocationPermissionPresenter.this.activityLifecycleCallback);
                EventBus.getDefault().post(new LocationPermissionEvent(false));
            }

            // The permission result is re-checked once the activity resumes from the settings screen.
            private void allowLocation() {
                ClickLogger.logClick("SELECT_LOCATION", "CLICK_LOCATION_ALLOW");
                LocationPermissionPresenter.this.locationAuthorizationPending = true;
            }
        });
    }
}

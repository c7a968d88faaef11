/*
 * Drives the publish screen's location switch, keeping the model's videoContext.allowLocated flag,
 * the stored preference and the switch in step with the fine-location permission. onBind takes the
 * flag from the preference only when the permission is held. Taps on the text or the switch go
 * through checkPermission, which either flips the flag directly or starts a permission request. If
 * a denial offers settings and the user accepts, the resume callback posts a LocationEvent on
 * return, which onEvent handles on the main thread through setLocationEnabled. onCreate must run
 * before onBind, since it looks up the views that onBind uses.
 */
package com.dalrario.kwik.publish.presenter;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.presenter.event.LocationEvent;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.kwik.util.PermissionHelper;
import com.dalrario.kwik.util.PermissionUtil;
import com.kuaishou.proto.client.log.event.nano.LogPackages;
import com.d.prefs.PublishPreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LocationPresenter extends BasePublishPresenter {
  private TextView turnOnText;
  private ImageView locationIcon;
  private SwitchCompat locationSwitch;

  /**
   * Set only when the user accepts the settings dialog; it tells the resume callback that the next
   * resume is a return from settings.
   */
  private boolean pendingGrant = false;

  /**
   * Registered before each permission request. A resume while pendingGrant is false returns at
   * once and leaves the callback registered; the first resume after the flag is set posts the
   * current permission state and unregisters the callback.
   */
  private SimpleActivityLifecycleCallbacks lifecycleCallback = new SimpleActivityLifecycleCallbacks() {
    @Override
    public void onActivityResumed(Activity activity) {
      if (!pendingGrant){
        return;
      }
      pendingGrant = false;
      EventBus.getDefault().post(new LocationEvent(PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)));
      try {
        activity.unregisterActivityLifecycleCallbacks(this);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  };

  @Override
  protected void onCreate() {
    super.onCreate();
    // Paired with the unregister in onDestroy; without this registration onEvent never receives a
    // LocationEvent.
    EventBus.getDefault().register(this);
    turnOnText = (TextView) findViewById(R.id.turn_on_location);
    locationIcon = (ImageView) findViewById(R.id.icon_location);
    locationSwitch = (SwitchCompat) findViewById(R.id.location_switch);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onBind(PublishParams model, PublishState state) {
    super.onBind(model, state);

    //如果没有权限，真以为你设置了的话，就打死你
    if (!PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
      PublishPreferenceHelper.setAllowLocated(false);
      getModel().videoContext.allowLocated = false;
    } else {
      getModel().videoContext.allowLocated = PublishPreferenceHelper.isAllowLocated();
    }

    locationSwitch.setChecked(getModel().videoContext.allowLocated);
    Drawable icon = DesignDrawables.getTintedDrawable(R.drawable.ic_publish_location, R.color.color_000000_alpha_54);
    locationIcon.setBackground(icon);

    turnOnText.setOnClickListener(this::onTurnOnClicked);
    locationSwitch.setOnClickListener(this::onSwitchClicked);
  }

  private void onTurnOnClicked(View v) {
    checkPermission();
  }

  private void onSwitchClicked(View v) {
    checkPermission();
  }

  private void checkPermission() {
    // When location is already on, this flips it off without asking. When it is off but the
    // permission is held, it flips it on. Only the off-without-permission case requests the
    // permission.
    if (getModel().videoContext.allowLocated || PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
      setLocationEnabled(true);
      return;
    }

    requestPermission();
  }

  private void requestPermission() {
    BaseActivity activity = getCallerContext().fragment;
    LogPackages.PagePackage event = new LogPackages.PagePackage();
    event.page = "PUBLISH";
    ClickLogBuilder.create().setPagePackage(event).setAction("SHOW_LOCATION_AUTHORIZE").log();
    com.kwai.kanas.Kanas.get().setPage("PUBLISH");
    com.kwai.kanas.Kanas.get().addEvent(com.kwai.kanas.event.EventBuilder.newBuilder().action("SHOW_LOCATION_AUTHORIZE").build());

    // Registered before the request so that a return from the settings screen can be observed; the
    // deny path of the settings dialog unregisters it.
    activity.registerActivityLifecycleCallbacks(lifecycleCallback);
    PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
      @Override
      public void onGranted(String permission, boolean always) {
        PublishStats.logStatusEvent("PUBLISH", "CLICK_LOCATION_ALLOW");
        setLocationEnabled(true);
      }

      @Override
      public void onDenied(String permission, boolean always, boolean canceled, boolean showSettings) {
        // When settings are offered, the result is deferred: allow only sets pendingGrant and the
        // real state arrives through the resume callback, while deny turns location off at once.
        if (showSettings) {
          final BaseActivity target = activity;
          Runnable deny = () -> this.deny(target);
          Runnable allow = this::allow;
          PermissionHelper.showSettingsDialog(target, R.string.turn_on_location, R.string.turn_on_location_dialog_desc, allow, deny);
          return;
        }

        PublishStats.logStatusEvent("PUBLISH", "CLICK_LOCATION_DENY");
        setLocationEnabled(false);
      }

      private void deny(BaseActivity activity) {
        PublishStats.logStatusEvent("PUBLISH", "CLICK_LOCATION_DENY");
        activity.unregisterActivityLifecycleCallbacks(lifecycleCallback);
        setLocationEnabled(false);
      }

      private void allow() {
        PublishStats.logStatusEvent("PUBLISH", "CLICK_LOCATION_ALLOW");
        pendingGrant = true;
      }
    };
    PermissionHelper.request(activity, new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION,
    }, callback);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LocationEvent event) {
    setLocationEnabled(event.granted);
  }

  /**
   * With granted true the flag is toggled, not set, so it flips on-to-off as well as off-to-on;
   * false leaves it unchanged and only re-syncs the switch and logs. Example: the flag is false
   * and granted is true, so the flag becomes true, the preference is saved as true, the switch is
   * checked and logTurnLocationClick gets 1; it gets 2 when the flag ends false.
   */
  private void setLocationEnabled(boolean granted) {
    if (granted) {
      getModel().videoContext.allowLocated = !getModel().videoContext.allowLocated;
      PublishPreferenceHelper.setAllowLocated(getModel().videoContext.allowLocated);
    }
    PublishStats.logStatusEvent("PUBLISH", getModel().videoContext.allowLocated ? "CLICK_LOCATION_ALLOW" : "CLICK_LOCATION_DENY");
    locationSwitch.setChecked(getModel().videoContext.allowLocated);
    PublishStats.logTurnLocationClick(getModel().videoContext.allowLocated ? 1 : 2);
  }
}

package com.dalrario.kwik.init.module;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.NetworkChangeEvents;
import com.dalrario.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the network: each change of connectivity posts NetworkChangeEvents.WifiConnected,
 * MobileConnected or Disconnected on the default EventBus.
 */
public class NetworkTypeMonitorInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    application.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isWifiConnected()) {
          EventBus.getDefault().post(new NetworkChangeEvents.WifiConnected());
        } else if (NetworkUtils.isMobileConnected()) {
          EventBus.getDefault().post(new NetworkChangeEvents.MobileConnected());
        } else {
          EventBus.getDefault().post(new NetworkChangeEvents.Disconnected());
        }
      }
    }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }
}

/*
 * Entry screen that never stays open: on create it counts the launch, then either hands a
 * push-carrying intent to the push module or opens the home screen, and finishes. When a launcher
 * tap reaches an instance that is not the task root, it skips counting and home, only forwarding a
 * push intent before finishing.
 */
package com.dalrario.kwik.transfer.splash;

import android.content.Intent;
import android.os.Bundle;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.TrackablePage;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;

public class SplashActivity extends BaseActivity implements TrackablePage {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);

      //isTaskRoot判断该Activity是否当前task中的根Activity

      if (!isTaskRoot()) {

        // Only a launcher MAIN intent takes this early exit; any other intent reaching a non-root
        // instance falls through to the normal path below.
        if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
          /**
           * 通过判断点击跳入此页面的时候，有无默认的打开方式来区分是否点击推送消息栏通知打开的还是点击手机菜单 栏的APP打开的
           * 这里如果是点击推送消息栏通知打开的，就直接交给跳转处理
           */
          if (hasPushKey(getIntent())) {
            ModuleManager.get(PushModuleBridge.class).processBackgroundPush(getIntent());
          }

          finish();
          return;
        }
      }

      // The count rises on a fresh create, or on a recreate whose intent still has the launcher
      // category; a restore without that category is not counted.
      if (savedInstanceState == null || (
        getIntent() != null
          && getIntent().getCategories() != null
          && getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)
      )) {
        int times = AppPrefs.getLaunchCount();
        AppPrefs.setLaunchCount(++times);
      }

      if (hasPushKey(getIntent())) {
        ModuleManager.get(PushModuleBridge.class).processBackgroundPush(getIntent());
      } else {
        openHome();
      }

      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void setupWindow() {
  }

  @Override
  public String getUrl() {
    return "ks://splash";
  }

  private void openHome() {
    startActivity(ModuleManager.get(HomePageModuleBridge.class).buildHomeIntent(this));
  }

  @Override
  public String getPageName() {
    return "SPLASH";
  }

  /**
   * True when the extras contain a "server_key" entry, whatever its value; an intent with no
   * extras returns false.
   */
  public boolean hasPushKey(Intent intent) {
    Bundle bundle = intent.getExtras();
    return bundle != null && bundle.containsKey("server_key");
  }


}

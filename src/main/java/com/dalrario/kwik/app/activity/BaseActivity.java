package com.dalrario.kwik.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.activity.callback.ActivityCallbackRegistry;
import com.dalrario.kwik.log.LogBuilder;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The base of the app's activities: results delivered to callbacks instead of onActivityResult,
 * back-press listeners, swipe-back, the page name and url used in logs, and its lifecycle for the
 * requests bound to it.
 */
public class BaseActivity extends FragmentActivity implements LifecycleProvider<ActivityEvent> {
  private final BehaviorSubject<ActivityEvent> lifecycle = BehaviorSubject.create();
  private final SparseArray<ActivityCallbackRegistry> resultCallbacks = new SparseArray<>();
  private final List<OnBackPressedListener> backPressedListeners = new ArrayList<>();
  private final List<Application.ActivityLifecycleCallbacks> lifecycleListeners = new ArrayList<>();
  private SlidrInterface swipeBack;
  protected int backMode;
  protected int transitionMode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycle.onNext(ActivityEvent.CREATE);
    applyTheme();
    setupWindow();
    initStatusBar();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Slidr wraps the content, so it comes once the content is set.
    if (isSwipeBackEnabled()) {
      swipeBack = Slidr.attach(this, new SlidrConfig.Builder().listener(createSlidrListener()).build());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycle.onNext(ActivityEvent.START);
  }

  @Override
  protected void onResume() {
    super.onResume();
    lifecycle.onNext(ActivityEvent.RESUME);
    for (Application.ActivityLifecycleCallbacks listener : new ArrayList<>(lifecycleListeners)) {
      listener.onActivityResumed(this);
    }
  }

  @Override
  protected void onPause() {
    lifecycle.onNext(ActivityEvent.PAUSE);
    for (Application.ActivityLifecycleCallbacks listener : new ArrayList<>(lifecycleListeners)) {
      listener.onActivityPaused(this);
    }
    super.onPause();
  }

  @Override
  protected void onStop() {
    lifecycle.onNext(ActivityEvent.STOP);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    lifecycle.onNext(ActivityEvent.DESTROY);
    for (Application.ActivityLifecycleCallbacks listener : new ArrayList<>(lifecycleListeners)) {
      listener.onActivityDestroyed(this);
    }
    super.onDestroy();
  }

  @Override
  public Observable<ActivityEvent> lifecycle() {
    return lifecycle.hide();
  }

  @Override
  public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycle, event);
  }

  @Override
  public <T> LifecycleTransformer<T> bindToLifecycle() {
    return RxLifecycleAndroid.bindActivity(lifecycle);
  }

  /** Sets up the status bar; subclasses that draw under it change this. */
  protected void initStatusBar() {
  }

  /** Whether a swipe from the edge closes the screen. */
  protected boolean isSwipeBackEnabled() {
    return false;
  }

  /** Hears the swipe-back of a screen that has it. */
  protected SlidrListener createSlidrListener() {
    return null;
  }

  /** Whether the screen plays a video full screen. */
  public boolean isVideoMode() {
    return false;
  }

  /** Sets the theme before the content; subclasses change it. */
  protected void applyTheme() {
  }

  /** Sets up the window before the content; subclasses change it. */
  protected void setupWindow() {
  }

  public String getPageName() {
    return getClass().getSimpleName();
  }

  public String getUrl() {
    return "";
  }

  public String getPageUrl() {
    return getUrl();
  }

  public int getPageId() {
    return 0;
  }

  public int getPageType() {
    return 0;
  }

  /** The log builder of the page shown, or null when it has none. */
  public LogBuilder getLogger() {
    return null;
  }

  /** The page shown has changed (e.g. another fragment of the screen): it is logged anew. */
  public void refreshPage() {
    Kanas.get().addEvent(EventBuilder.newBuilder().action("PAGE_SHOW")
        .params(LogBuilder.create().put("url", getPageUrl()).put("page", getPageId()).build().toString())
        .build());
  }

  /** How a back press leaves the page shown (0: back to the screen's previous page, 1: the screen). */
  public void setBackMode(int backMode) {
    this.backMode = backMode;
  }

  /** The transition the page shown comes and goes with (0: none of its own). */
  public void setTransitionMode(int transitionMode) {
    this.transitionMode = transitionMode;
  }

  public void startActivityForResult(Intent intent, int requestCode, ActivityCallbackRegistry callback) {
    if (callback != null) {
      resultCallbacks.put(requestCode, callback);
    }
    startActivityForResult(intent, requestCode);
  }

  /** Starts the activity; the callback gets its data when it finishes with RESULT_OK. */
  public void startActivityForCallback(Intent intent, int requestCode, ActivityCallback callback) {
    startActivityForResult(intent, requestCode, (code, resultCode, data) -> {
      if (callback != null && resultCode == Activity.RESULT_OK) {
        callback.onResult(data);
      }
    });
  }

  /** Starts the activity; the callback gets its result whatever the result code. */
  public void startActivityForCallback(Intent intent, int requestCode, ActivityCallbackRegistry callback) {
    startActivityForResult(intent, requestCode, callback);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ActivityCallbackRegistry callback = resultCallbacks.get(requestCode);
    if (callback != null) {
      resultCallbacks.remove(requestCode);
      callback.onActivityCallback(requestCode, resultCode, data);
    }
  }

  /** Hears this activity's resumes, pauses and its destruction. */
  public void addLifecycleListener(Application.ActivityLifecycleCallbacks listener) {
    lifecycleListeners.add(listener);
  }

  public void removeLifecycleListener(Application.ActivityLifecycleCallbacks listener) {
    lifecycleListeners.remove(listener);
  }

  /** The swipe-back of a screen that has it (see isSwipeBackEnabled), else null. */
  public SlidrInterface getSwipeBack() {
    return swipeBack;
  }

  public void addOnBackPressedListener(OnBackPressedListener listener) {
    backPressedListeners.add(listener);
  }

  public void removeOnBackPressedListener(OnBackPressedListener listener) {
    backPressedListeners.remove(listener);
  }

  @Override
  public void onBackPressed() {
    // The listener added last is asked first.
    for (int i = backPressedListeners.size() - 1; i >= 0; i--) {
      if (backPressedListeners.get(i).onBackPressed()) {
        return;
      }
    }
    super.onBackPressed();
  }
}

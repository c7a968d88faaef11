package com.dalrario.kwik.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.log.LogBuilder;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A fragment that is a whole page: it names its page for the logs (id, type, parameters), says
 * whether its content has loaded, and is the lifecycle its requests are bound to.
 */
public class BasePageFragment extends BaseFragment implements LifecycleProvider<FragmentEvent> {
  private final BehaviorSubject<FragmentEvent> lifecycle = BehaviorSubject.create();
  private int loadState;

  /** The page's own log parameters. */
  public LogBuilder getStatParams() {
    return null;
  }

  public int getPageType() {
    return 0;
  }

  /** The kind of page, for the logs. */
  public int getCategory() {
    return 0;
  }

  /** 1 once the page's content has loaded. */
  protected void setLoadState(int state) {
    this.loadState = state;
  }

  public int getLoadState() {
    return loadState;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycle.onNext(FragmentEvent.CREATE);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    lifecycle.onNext(FragmentEvent.CREATE_VIEW);
  }

  @Override
  public void onStart() {
    super.onStart();
    lifecycle.onNext(FragmentEvent.START);
  }

  @Override
  public void onResume() {
    super.onResume();
    lifecycle.onNext(FragmentEvent.RESUME);
  }

  @Override
  public void onPause() {
    lifecycle.onNext(FragmentEvent.PAUSE);
    super.onPause();
  }

  @Override
  public void onStop() {
    lifecycle.onNext(FragmentEvent.STOP);
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    lifecycle.onNext(FragmentEvent.DESTROY_VIEW);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    lifecycle.onNext(FragmentEvent.DESTROY);
    super.onDestroy();
  }

  @Override
  public Observable<FragmentEvent> lifecycle() {
    return lifecycle.hide();
  }

  @Override
  public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycle, event);
  }

  @Override
  public <T> LifecycleTransformer<T> bindToLifecycle() {
    return RxLifecycleAndroid.bindFragment(lifecycle);
  }
}

package com.dalrario.kwik.util.rx;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.fragment.LoadingDialogFragment;
import com.dalrario.util.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Shows a loading dialog over the options' activity from the subscription (made on the main
 * thread) until the stream ends or is disposed.
 */
public class RxLoadingTransformer<T> implements ObservableTransformer<T, T> {
  private final LoadingOptions options;

  public RxLoadingTransformer(LoadingOptions options) {
    this.options = options;
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    return Observable.defer(() -> {
      LoadingDialogFragment dialog = new LoadingDialogFragment();
      dialog.setAllowCancel(false);
      dialog.display(options.activity.getSupportFragmentManager(), "loading");
      return upstream.doFinally(() -> ThreadUtils.runOnUiThread(dialog::hide));
    });
  }

  /** Where the dialog shows. */
  public static class LoadingOptions {
    final FragmentActivity activity;

    public LoadingOptions(FragmentActivity activity) {
      this.activity = activity;
    }
  }
}

package com.dalrario.kwik.util.rx;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.util.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Shows a loading dialog over the activity while the observable runs, from its subscription until
 * it ends or is disposed. The dialog is shown and dismissed on the main thread, whichever thread
 * subscribes.
 */
public class RxLoadingTransformer<T> implements ObservableTransformer<T, T> {
  /** Where the dialog shows. */
  public static class LoadingOptions {
    final Activity activity;

    public LoadingOptions(Activity activity) {
      this.activity = activity;
    }
  }

  private final LoadingOptions options;

  /** Over the activity in front. */
  public RxLoadingTransformer() {
    this(new LoadingOptions(AppContext.getCurrentActivity()));
  }

  public RxLoadingTransformer(LoadingOptions options) {
    this.options = options;
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    Activity activity = options.activity;
    if (activity == null) {
      return upstream;
    }
    ProgressDialog[] dialog = new ProgressDialog[1];
    Runnable dismiss = () -> ThreadUtils.runOnUiThread(() -> {
      if (dialog[0] != null) {
        dialog[0].dismiss();
        dialog[0] = null;
      }
    });
    return upstream
        .doOnSubscribe(d -> ThreadUtils.runOnUiThread(() -> {
          if (!activity.isFinishing()) {
            dialog[0] = ProgressDialog.show(activity, null, null, true, false);
          }
        }))
        .doFinally(dismiss::run);
  }
}

package com.dalrario.kwik.util.rx;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dalrario.util.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Shows a loading dialog over the options' activity from the subscription until the source ends
 * (or is disposed). Without options, or without an activity, nothing is shown.
 */
public class RxLoadingTransformer<T> implements ObservableTransformer<T, T> {
  private final LoadingOptions options;

  public RxLoadingTransformer() {
    this(null);
  }

  public RxLoadingTransformer(LoadingOptions options) {
    this.options = options;
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    if (options == null || options.activity == null) {
      return upstream;
    }
    ProgressDialog[] dialog = new ProgressDialog[1];
    Runnable hide = () -> ThreadUtils.runOnUiThread(() -> {
      if (dialog[0] != null && dialog[0].isShowing()) {
        dialog[0].dismiss();
      }
    });
    return upstream
        .doOnSubscribe(disposable -> ThreadUtils.runOnUiThread(() -> {
          if (!options.activity.isFinishing()) {
            dialog[0] = new ProgressDialog(options.activity);
            if (options.messageRes != 0) {
              dialog[0].setMessage(options.activity.getString(options.messageRes));
            }
            dialog[0].show();
          }
        }))
        .doFinally(hide::run);
  }

  /** Where the dialog shows and what it says. */
  public static class LoadingOptions {
    final Activity activity;
    int messageRes;

    public LoadingOptions(Activity activity) {
      this.activity = activity;
    }

    public LoadingOptions setMessage(int messageRes) {
      this.messageRes = messageRes;
      return this;
    }
  }
}

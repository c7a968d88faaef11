package com.dalrario.kwik.util.rx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.util.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Shows a progress dialog over an activity while the stream runs: from its subscription until it
 * ends or is disposed. Without options it uses the activity in front, if any, and the default
 * message.
 */
public class RxLoadingTransformer<T> implements ObservableTransformer<T, T> {
  private final LoadingOptions options;

  public RxLoadingTransformer() {
    this(new LoadingOptions(AppContext.getCurrentActivity()));
  }

  public RxLoadingTransformer(LoadingOptions options) {
    this.options = options;
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    return Observable.defer(() -> {
      if (options.activity == null || options.activity.isFinishing()) {
        return upstream;
      }
      // Shown and dismissed on the main thread, whichever thread subscribes.
      ProgressDialog[] dialog = new ProgressDialog[1];
      ThreadUtils.runOnUiThread(() -> {
        dialog[0] = ProgressDialog.show(options.activity, null,
            options.activity.getString(options.message), false, options.onCancel != null,
            options.onCancel);
        dialog[0].setOnDismissListener(options.onDismiss);
      });
      return upstream.doFinally(() -> ThreadUtils.runOnUiThread(() -> dialog[0].dismiss()));
    });
  }

  /**
   * The activity the dialog shows over and its message; with an onCancel, a back press cancels
   * the dialog and calls it.
   */
  public static class LoadingOptions {
    private final Activity activity;
    private int message = R.string.processing_and_wait;
    private DialogInterface.OnCancelListener onCancel;
    private DialogInterface.OnDismissListener onDismiss;

    /** Over the activity in front. */
    public LoadingOptions() {
      this(AppContext.getCurrentActivity());
    }

    public LoadingOptions(Activity activity) {
      this.activity = activity;
    }

    public LoadingOptions setOnCancel(DialogInterface.OnCancelListener onCancel) {
      this.onCancel = onCancel;
      return this;
    }

    public LoadingOptions setOnDismissListener(DialogInterface.OnDismissListener onDismiss) {
      this.onDismiss = onDismiss;
      return this;
    }

    public LoadingOptions setMessage(int message) {
      this.message = message;
      return this;
    }
  }
}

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
 * Shows a progress dialog over an activity while the stream runs: from its subscription (on
 * whichever thread; the dialog shows on the main thread) until it ends or is disposed; with a cancel
 * listener the user may cancel it (unless set not cancelable). Without options it uses the activity
 * in front, if any, and the default message. With a maximum, the dialog is a bar that the stream's
 * LoadingProgress items move.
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
      if (options.activity == null) {
        return upstream;
      }
      ProgressDialog[] dialog = new ProgressDialog[1];
      ThreadUtils.runOnUiThread(() -> {
        if (!options.activity.isFinishing()) {
          dialog[0] = show(options);
        }
      });
      return upstream
          .doOnNext(item -> {
            if (item instanceof LoadingProgress) {
              int progress = ((LoadingProgress<?>) item).progress;
              ThreadUtils.runOnUiThread(() -> {
                if (dialog[0] != null) {
                  dialog[0].setProgress(progress);
                }
              });
            }
          })
          .doFinally(() -> ThreadUtils.runOnUiThread(() -> {
            if (dialog[0] != null) {
              dialog[0].dismiss();
            }
          }));
    });
  }

  private static ProgressDialog show(LoadingOptions options) {
    ProgressDialog dialog = new ProgressDialog(options.activity);
    dialog.setMessage(options.activity.getString(options.message));
    if (options.max > 0) {
      dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      dialog.setMax(options.max);
    }
    dialog.setCancelable(options.cancelable);
    dialog.setOnCancelListener(options.onCancelListener);
    dialog.setOnDismissListener(options.onDismissListener);
    dialog.show();
    return dialog;
  }

  /** The activity the dialog shows over, its message, its maximum and whether it can be cancelled. */
  public static class LoadingOptions {
    private final Activity activity;
    private int message = R.string.processing_and_wait;
    private int max;
    private boolean cancelable;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;

    /** Over the activity in front. */
    public LoadingOptions() {
      this(AppContext.getCurrentActivity());
    }

    public LoadingOptions(Activity activity) {
      this.activity = activity;
    }

    public LoadingOptions setMessage(int message) {
      this.message = message;
      return this;
    }

    /** The bar's maximum (0: a spinner without a bar). */
    public LoadingOptions setMax(int max) {
      this.max = max;
      return this;
    }

    public LoadingOptions setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    /** Lets the user cancel the dialog (back), telling the listener. */
    public LoadingOptions setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
      this.onCancelListener = onCancelListener;
      this.cancelable = onCancelListener != null;
      return this;
    }

    /** Hears the dialog go, however it goes. */
    public LoadingOptions setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
      this.onDismissListener = onDismissListener;
      return this;
    }
  }

  /** How far a stream has come (progress of max), with what it makes. */
  public static class LoadingProgress<V> {
    public final V value;
    public final int max;
    public int progress;

    public LoadingProgress(V value, int max) {
      this.value = value;
      this.max = max;
    }
  }

  /** The work of the stream was cancelled. */
  public static class CancelException extends Exception {
  }
}

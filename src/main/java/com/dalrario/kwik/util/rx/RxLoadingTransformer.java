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
 * listener the user may cancel it. Without options it uses the activity in front, if any, and the
 * default message. With a progress maximum the dialog shows the percent of each LoadingProgress
 * that the stream emits.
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
          dialog[0] = new ProgressDialog(options.activity);
          dialog[0].setMessage(options.activity.getString(options.message));
          if (options.progressMax > 0) {
            dialog[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog[0].setMax(options.progressMax);
          }
          dialog[0].setCancelable(options.cancelable && options.onCancelListener != null);
          dialog[0].setOnCancelListener(options.onCancelListener);
          dialog[0].show();
        }
      });
      return upstream.doOnNext(item -> {
        if (item instanceof LoadingProgress) {
          int percent = ((LoadingProgress<?>) item).percent;
          ThreadUtils.runOnUiThread(() -> {
            if (dialog[0] != null) {
              dialog[0].setProgress(percent);
            }
          });
        }
      }).doFinally(() -> ThreadUtils.runOnUiThread(() -> {
        if (dialog[0] != null) {
          dialog[0].dismiss();
        }
      }));
    });
  }

  /** The activity the dialog shows over, its message, whether it can be cancelled, its progress. */
  public static class LoadingOptions {
    private final Activity activity;
    private int message = R.string.processing_and_wait;
    private DialogInterface.OnCancelListener onCancelListener;
    private boolean cancelable = true;
    private int progressMax;

    public LoadingOptions(Activity activity) {
      this.activity = activity;
    }

    public LoadingOptions setMessage(int message) {
      this.message = message;
      return this;
    }

    /** Lets the user cancel the dialog (back), telling the listener. */
    public LoadingOptions setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
      this.onCancelListener = onCancelListener;
      return this;
    }

    /** false: the user can't cancel the dialog, whatever the cancel listener. */
    public LoadingOptions setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    /** The dialog shows a bar from 0 to max (else a spinner). */
    public LoadingOptions setProgressMax(int progressMax) {
      this.progressMax = progressMax;
      return this;
    }
  }

  /** A step of a long task: what it makes, and how far it is (percent of max). */
  public static class LoadingProgress<V> {
    public final V value;
    public final int max;
    public int percent;

    public LoadingProgress(V value, int max) {
      this.value = value;
      this.max = max;
    }
  }

  /** The user cancelled the task. */
  public static class CancelException extends Exception {
  }
}

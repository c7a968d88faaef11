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
 * default message.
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
          dialog[0] = ProgressDialog.show(options.activity, null,
              options.activity.getString(options.message), false, options.onCancelListener != null,
              options.onCancelListener);
          dialog[0].setOnDismissListener(options.onDismissListener);
        }
      });
      return upstream.doFinally(() -> ThreadUtils.runOnUiThread(() -> {
        if (dialog[0] != null) {
          dialog[0].dismiss();
        }
      }));
    });
  }

  /** The activity the dialog shows over and its message. */
  public static class LoadingOptions {
    private final Activity activity;
    private int message = R.string.processing_and_wait;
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

    /** Lets the user cancel the dialog (back), telling the listener. */
    public LoadingOptions setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
      this.onCancelListener = onCancelListener;
      return this;
    }

    /** Hears the dialog go, however it goes. */
    public LoadingOptions setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
      this.onDismissListener = onDismissListener;
      return this;
    }
  }
}

package com.dalrario.kwik.app.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A waiting dialog: a spinner with a message, or a bar once a progress range is set.
 */
public class LoadingDialogFragment extends DialogFragment {
  private int min;
  private int max = -1;
  private int progress;
  private CharSequence message;

  /** Shows progress as a bar from min to max. */
  public void setProgressRange(int min, int max) {
    this.min = min;
    this.max = max - min;
  }

  public void setAllowCancel(boolean allowCancel) {
    setCancelable(allowCancel);
  }

  public void display(FragmentManager manager, String tag) {
    show(manager, tag);
  }

  public void setMessage(CharSequence message) {
    this.message = message;
    if (getDialog() != null) {
      ((ProgressDialog) getDialog()).setMessage(message);
    }
  }

  public void setProgress(int progress) {
    this.progress = progress - min;
    if (getDialog() != null) {
      ((ProgressDialog) getDialog()).setProgress(this.progress);
    }
  }

  /** Closes the dialog, also after its activity has saved its state. */
  public void hide() {
    dismissAllowingStateLoss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setMessage(message);
    if (max >= 0) {
      dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      dialog.setMax(max);
      dialog.setProgress(progress);
    }
    return dialog;
  }
}

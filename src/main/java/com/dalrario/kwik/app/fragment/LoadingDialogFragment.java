package com.dalrario.kwik.app.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** A waiting dialog: a spinner with a message. */
public class LoadingDialogFragment extends DialogFragment {
  private CharSequence message;

  public void setMessage(CharSequence message) {
    this.message = message;
    if (getDialog() != null) {
      ((ProgressDialog) getDialog()).setMessage(message);
    }
  }

  /** Closes the dialog, also after its activity has saved its state. */
  public void dismissLoading() {
    dismissAllowingStateLoss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setMessage(message);
    return dialog;
  }
}

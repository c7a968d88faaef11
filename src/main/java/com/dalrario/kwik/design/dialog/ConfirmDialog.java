package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A message with a negative and a positive button; each button hands the dialog to its listener,
 * which dismisses it.
 */
public class ConfirmDialog extends DialogFragment {
  private CharSequence message;
  private CharSequence negativeText;
  private CharSequence positiveText;
  private OnClickListener negativeListener;
  private OnClickListener positiveListener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message);
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, (d, which) -> onButton(negativeListener));
    }
    if (positiveText != null) {
      builder.setPositiveButton(positiveText, (d, which) -> onButton(positiveListener));
    }
    return builder.create();
  }

  private void onButton(OnClickListener listener) {
    if (listener != null) {
      listener.onClick(this);
    }
  }

  public interface OnClickListener {
    void onClick(ConfirmDialog dialog);
  }

  public static class ConfirmDialogBuilder {
    private final ConfirmDialog dialog = new ConfirmDialog();

    public ConfirmDialogBuilder setMessage(CharSequence message) {
      dialog.message = message;
      return this;
    }

    public ConfirmDialogBuilder setNegativeButton(CharSequence text, OnClickListener listener) {
      dialog.negativeText = text;
      dialog.negativeListener = listener;
      return this;
    }

    public ConfirmDialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
      dialog.positiveText = text;
      dialog.positiveListener = listener;
      return this;
    }

    public ConfirmDialog build() {
      return dialog;
    }
  }
}

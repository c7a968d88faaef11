package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A message with a positive and a negative button; a button's listener gets the dialog (to dismiss
 * it). Made by ConfirmDialogBuilder, shown with DialogUtil.show.
 */
public class ConfirmDialog extends DialogFragment {
  private CharSequence message;
  private CharSequence positiveText;
  private CharSequence negativeText;
  private DialogClickListener positiveListener;
  private DialogClickListener negativeListener;

  public interface DialogClickListener {
    void onClick(ConfirmDialog dialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message);
    if (positiveText != null) {
      builder.setPositiveButton(positiveText, (d, which) -> click(positiveListener));
    }
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, (d, which) -> click(negativeListener));
    }
    return builder.create();
  }

  private void click(DialogClickListener listener) {
    if (listener != null) {
      listener.onClick(this);
    }
  }

  public static class ConfirmDialogBuilder {
    private final ConfirmDialog dialog = new ConfirmDialog();

    public ConfirmDialogBuilder setMessage(CharSequence message) {
      dialog.message = message;
      return this;
    }

    public ConfirmDialogBuilder setPositiveButton(CharSequence text, DialogClickListener listener) {
      dialog.positiveText = text;
      dialog.positiveListener = listener;
      return this;
    }

    public ConfirmDialogBuilder setNegativeButton(CharSequence text, DialogClickListener listener) {
      dialog.negativeText = text;
      dialog.negativeListener = listener;
      return this;
    }

    public ConfirmDialog build() {
      return dialog;
    }
  }
}

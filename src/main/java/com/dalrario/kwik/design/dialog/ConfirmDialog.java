package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.design.color.DesignColors;

/**
 * A message with a positive and a negative button; a button's listener gets the dialog (which the
 * button closes).
 */
public class ConfirmDialog extends DialogFragment {
  private CharSequence message;
  private CharSequence positiveText;
  private CharSequence negativeText;
  private DialogClickListener positiveListener;
  private DialogClickListener negativeListener;
  private int negativeColor;
  private int positiveColor;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(positiveText, (dialog, which) -> onClick(positiveListener))
        .setNegativeButton(negativeText, (dialog, which) -> onClick(negativeListener))
        .create();
  }

  @Override
  public void onStart() {
    super.onStart();
    AlertDialog dialog = (AlertDialog) getDialog();
    color(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeColor);
    color(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveColor);
  }

  private static void color(Button button, int colorRes) {
    if (button != null && colorRes != 0) {
      button.setTextColor(DesignColors.getColor(colorRes));
    }
  }

  private void onClick(DialogClickListener listener) {
    if (listener != null) {
      listener.onClick(this);
    }
  }

  public interface DialogClickListener {
    void onClick(ConfirmDialog dialog);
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

    public ConfirmDialogBuilder setNegativeColor(int colorRes) {
      dialog.negativeColor = colorRes;
      return this;
    }

    public ConfirmDialogBuilder setPositiveColor(int colorRes) {
      dialog.positiveColor = colorRes;
      return this;
    }

    public ConfirmDialog build() {
      return dialog;
    }
  }
}

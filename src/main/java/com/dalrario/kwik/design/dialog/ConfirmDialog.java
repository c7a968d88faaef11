package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.design.color.DesignColors;

/** A message with a negative and a positive button; each button hands the dialog to its listener. */
public class ConfirmDialog extends DialogFragment {
  private CharSequence message;
  private CharSequence negativeText;
  private CharSequence positiveText;
  private DialogClickListener negativeListener;
  private DialogClickListener positiveListener;
  private int negativeColor;
  private int positiveColor;

  public interface DialogClickListener {
    void onClick(ConfirmDialog dialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message);
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, (d, which) -> click(negativeListener));
    }
    if (positiveText != null) {
      builder.setPositiveButton(positiveText, (d, which) -> click(positiveListener));
    }
    return builder.create();
  }

  private void click(DialogClickListener listener) {
    if (listener != null) {
      listener.onClick(this);
    }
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

  public static class ConfirmDialogBuilder {
    private final ConfirmDialog dialog = new ConfirmDialog();

    public ConfirmDialogBuilder setMessage(CharSequence message) {
      dialog.message = message;
      return this;
    }

    public ConfirmDialogBuilder setNegativeButton(CharSequence text, DialogClickListener listener) {
      dialog.negativeText = text;
      dialog.negativeListener = listener;
      return this;
    }

    public ConfirmDialogBuilder setPositiveButton(CharSequence text, DialogClickListener listener) {
      dialog.positiveText = text;
      dialog.positiveListener = listener;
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

package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.design.color.DesignColors;

/**
 * A dialog asking to confirm: a title, a message, and a negative and a positive button, each
 * handing the dialog to its click listener; a click closes it.
 */
public class ConfirmDialog extends DialogFragment {
  private CharSequence title;
  private CharSequence content;
  private CharSequence negativeText;
  private CharSequence positiveText;
  private DialogClickListener negativeListener;
  private DialogClickListener positiveListener;
  private int positiveTextColorRes;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(content);
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, (dialog, which) -> onClick(negativeListener));
    }
    if (positiveText != null) {
      builder.setPositiveButton(positiveText, (dialog, which) -> onClick(positiveListener));
    }
    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (positiveTextColorRes != 0) {
      ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
          .setTextColor(DesignColors.getColor(positiveTextColorRes));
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

    public ConfirmDialogBuilder title(CharSequence title) {
      dialog.title = title;
      return this;
    }

    public ConfirmDialogBuilder content(CharSequence content) {
      dialog.content = content;
      return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
      dialog.setCancelable(cancelable);
      return this;
    }

    public ConfirmDialogBuilder negativeButton(CharSequence text, DialogClickListener listener) {
      dialog.negativeText = text;
      dialog.negativeListener = listener;
      return this;
    }

    public ConfirmDialogBuilder positiveButton(CharSequence text, DialogClickListener listener) {
      dialog.positiveText = text;
      dialog.positiveListener = listener;
      return this;
    }

    /** The positive button's text colour (a colour resource). */
    public ConfirmDialogBuilder setPositiveTextColor(int colorRes) {
      dialog.positiveTextColorRes = colorRes;
      return this;
    }

    public ConfirmDialog build() {
      return dialog;
    }
  }
}

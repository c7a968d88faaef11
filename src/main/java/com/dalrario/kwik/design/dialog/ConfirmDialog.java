package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtil;

/**
 * A message (with a title if set) with a positive and a negative button; a button's listener gets the
 * dialog (to dismiss it). Made by ConfirmDialogBuilder, shown with DialogUtil.show.
 */
public class ConfirmDialog extends DialogFragment {
  private CharSequence title;
  private CharSequence message;
  private CharSequence positiveText;
  private CharSequence negativeText;
  private DialogClickListener positiveListener;
  private DialogClickListener negativeListener;
  private int positiveTextColorRes;
  private int negativeTextColorRes;

  public interface DialogClickListener {
    void onClick(ConfirmDialog dialog);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DialogUtil.closeIfRestored(this, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message);
    if (positiveText != null) {
      builder.setPositiveButton(positiveText, (d, which) -> click(positiveListener));
    }
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, (d, which) -> click(negativeListener));
    }
    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    AlertDialog dialog = (AlertDialog) getDialog();
    color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveTextColorRes);
    color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeTextColorRes);
  }

  private static void color(Button button, int colorRes) {
    if (button != null && colorRes != 0) {
      button.setTextColor(DesignColors.getColor(colorRes));
    }
  }

  private void click(DialogClickListener listener) {
    if (listener != null) {
      listener.onClick(this);
    }
  }

  public static class ConfirmDialogBuilder {
    private final ConfirmDialog dialog = new ConfirmDialog();

    public ConfirmDialogBuilder title(CharSequence title) {
      dialog.title = title;
      return this;
    }

    public ConfirmDialogBuilder setMessage(CharSequence message) {
      dialog.message = message;
      return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
      dialog.setCancelable(cancelable);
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

    /** The positive button's text colour (a colour resource). */
    public ConfirmDialogBuilder setPositiveTextColor(int colorRes) {
      dialog.positiveTextColorRes = colorRes;
      return this;
    }

    /** The negative button's text colour (a colour resource). */
    public ConfirmDialogBuilder setNegativeColor(int colorRes) {
      dialog.negativeTextColorRes = colorRes;
      return this;
    }

    public ConfirmDialogBuilder setTitle(int titleRes) {
      return title(ResourceUtils.getString(titleRes));
    }

    public ConfirmDialogBuilder setMessage(int messageRes) {
      return setMessage(ResourceUtils.getString(messageRes));
    }

    public ConfirmDialogBuilder setPositiveButton(int textRes, DialogClickListener listener) {
      return setPositiveButton(ResourceUtils.getString(textRes), listener);
    }

    public ConfirmDialogBuilder setNegativeButton(int textRes, DialogClickListener listener) {
      return setNegativeButton(ResourceUtils.getString(textRes), listener);
    }

    public ConfirmDialog build() {
      return dialog;
    }
  }
}

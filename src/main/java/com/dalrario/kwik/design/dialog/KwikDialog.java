package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dalrario.util.DialogUtil;

/**
 * The app's message dialog: an icon and a message over a positive and a negative button, each of
 * which closes it and tells its listener. Made by KwikDialogBuilder, shown with DialogUtil.show.
 */
public class KwikDialog extends DialogFragment {
  private KwikDialogBuilder settings;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept across a rotation (see build), so only a dialog brought back after the process died
    // comes here restored, without its settings.
    DialogUtil.closeIfRestored(this, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), settings.theme)
        .setIcon(settings.icon)
        .setMessage(settings.message);
    if (settings.positiveText != 0) {
      builder.setPositiveButton(settings.positiveText, (dialog, which) -> settings.onPositive.onClick(this));
    }
    if (settings.negativeText != 0) {
      builder.setNegativeButton(settings.negativeText, (dialog, which) -> settings.onNegative.onClick(this));
    }
    return builder.create();
  }

  public interface OnClickListener {
    void onClick(KwikDialog dialog);
  }

  /** The dialog's theme, icon, message and buttons (each a string resource with its listener). */
  public static class KwikDialogBuilder {
    private int theme;
    private CharSequence message;
    private Drawable icon;
    private int positiveText;
    private int negativeText;
    private OnClickListener onPositive;
    private OnClickListener onNegative;

    public KwikDialogBuilder setTheme(int theme) {
      this.theme = theme;
      return this;
    }

    public KwikDialogBuilder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public KwikDialogBuilder setIcon(Drawable icon) {
      this.icon = icon;
      return this;
    }

    public KwikDialogBuilder setPositiveButton(int text, OnClickListener listener) {
      positiveText = text;
      onPositive = listener;
      return this;
    }

    public KwikDialogBuilder setNegativeButton(int text, OnClickListener listener) {
      negativeText = text;
      onNegative = listener;
      return this;
    }

    public KwikDialog build() {
      KwikDialog dialog = new KwikDialog();
      dialog.settings = this;
      // Kept across a rotation, which would otherwise bring it back without its settings.
      dialog.setRetainInstance(true);
      return dialog;
    }
  }
}

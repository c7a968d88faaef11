package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.dalrario.util.DialogUtil;

/**
 * A tip: an image over a message, with a positive and a negative button that each hand the
 * dialog to their listener. Style 2 stacks the buttons under the message (the only style here).
 */
public class TipDialog extends DialogFragment {
  private int imageRes;
  private int style;
  private CharSequence message;
  /** The buttons' texts and listeners by AlertDialog button (BUTTON_POSITIVE, BUTTON_NEGATIVE). */
  private final SparseArray<CharSequence> buttonTexts = new SparseArray<>();
  private final SparseArray<OnClickListener> buttonListeners = new SparseArray<>();
  private DialogInterface.OnDismissListener dismissListener;

  public interface OnClickListener {
    void onClick(TipDialog dialog);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DialogUtil.closeIfRestored(this, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message);
    if (imageRes != 0) {
      // An alert shows its icon only beside a title, and a tip has none: the image is the title.
      ImageView image = new ImageView(requireContext());
      image.setImageResource(imageRes);
      builder.setCustomTitle(image);
    }
    DialogInterface.OnClickListener click = (d, which) -> {
      if (buttonListeners.get(which) != null) {
        buttonListeners.get(which).onClick(this);
      }
    };
    builder.setPositiveButton(buttonTexts.get(AlertDialog.BUTTON_POSITIVE), click);
    builder.setNegativeButton(buttonTexts.get(AlertDialog.BUTTON_NEGATIVE), click);
    return builder.create();
  }

  public int getStyle() {
    return style;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
  }

  public static class Builder {
    private final TipDialog dialog = new TipDialog();

    public Builder setImage(int imageRes) {
      dialog.imageRes = imageRes;
      return this;
    }

    public Builder setStyle(int style) {
      dialog.style = style;
      return this;
    }

    public Builder setMessage(CharSequence message) {
      dialog.message = message;
      return this;
    }

    public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
      return setButton(AlertDialog.BUTTON_POSITIVE, text, listener);
    }

    public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
      return setButton(AlertDialog.BUTTON_NEGATIVE, text, listener);
    }

    private Builder setButton(int which, CharSequence text, OnClickListener listener) {
      dialog.buttonTexts.put(which, text);
      dialog.buttonListeners.put(which, listener);
      return this;
    }

    public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
      dialog.dismissListener = listener;
      return this;
    }

    public TipDialog build() {
      return dialog;
    }
  }
}

package com.dalrario.kwik.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.R;

/**
 * A dialog that floats at the bottom of the screen, above the soft keyboard, around a text editor
 * (the view with id "editor" in the subclass's view), set up from its Arguments.
 */
public abstract class FloatWithKeyboardFragment extends DialogFragment {
  private static final String KEY_TEXT = "text";
  private static final String KEY_HINT = "hint";
  private static final String KEY_CANCELABLE = "cancelable";
  private static final String KEY_SHOW_KEYBOARD = "showKeyboard";

  private DialogInterface.OnDismissListener onDismissListener;
  protected EditText editor;

  public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    onDismissListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(requireArguments().getBoolean(KEY_CANCELABLE, true));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    editor = view.findViewById(R.id.editor);
    editor.setHint(requireArguments().getString(KEY_HINT));
    editor.setText(requireArguments().getString(KEY_TEXT));
    editor.setSelection(editor.length());
    editor.requestFocus();
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | (requireArguments().getBoolean(KEY_SHOW_KEYBOARD)
        ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismissListener != null) {
      onDismissListener.onDismiss(dialog);
    }
  }

  /** The arguments of the dialog; a subclass's Arguments add its own. */
  @SuppressWarnings("unchecked")
  public static class Arguments<A extends Arguments<A>> {
    protected final Bundle bundle = new Bundle();

    /** The text the editor starts with. */
    public A setText(String text) {
      bundle.putString(KEY_TEXT, text);
      return (A) this;
    }

    public A setHint(String hint) {
      bundle.putString(KEY_HINT, hint);
      return (A) this;
    }

    /** Whether back and a touch outside close the dialog. */
    public A setCancelable(boolean cancelable) {
      bundle.putBoolean(KEY_CANCELABLE, cancelable);
      return (A) this;
    }

    public A setShowKeyboard(boolean show) {
      bundle.putBoolean(KEY_SHOW_KEYBOARD, show);
      return (A) this;
    }

    public Bundle build() {
      return bundle;
    }
  }
}

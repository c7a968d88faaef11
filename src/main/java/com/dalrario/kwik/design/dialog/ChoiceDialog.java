package com.dalrario.kwik.design.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dalrario.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of choices, each with an optional subtitle under its title. A tap closes the list
 * and hands the item's id to the click listener.
 */
public class ChoiceDialog extends DialogFragment {
  private final List<Item> items = new ArrayList<>();
  private int titleRes;
  private OnItemClickListener onItemClick;
  private DialogInterface.OnKeyListener onKeyListener;
  private DialogInterface.OnDismissListener onDismissListener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DialogUtil.closeIfRestored(this, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    CharSequence[] labels = new CharSequence[items.size()];
    for (int i = 0; i < labels.length; i++) {
      Item item = items.get(i);
      CharSequence title = item.title == null ? getString(item.id) : item.title;
      labels[i] = item.subtitle == null ? title : title + "\n" + item.subtitle;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
        .setItems(labels, (dialog, which) -> {
          if (onItemClick != null) {
            onItemClick.onItemClick(items.get(which).id);
          }
        })
        .setOnKeyListener(onKeyListener);
    if (titleRes != 0) {
      builder.setTitle(titleRes);
    }
    return builder.create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismissListener != null) {
      onDismissListener.onDismiss(dialog);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int id);
  }

  /**
   * One choice: the id handed to the click listener, a title and an optional subtitle. Without a
   * title the id is a string resource, shown as the title.
   */
  public static class Item {
    final int id;
    final CharSequence title;
    CharSequence subtitle;

    public Item(int id) {
      this(id, null);
    }

    public Item(int id, CharSequence title) {
      this.id = id;
      this.title = title;
    }

    public Item setSubtitle(CharSequence subtitle) {
      this.subtitle = subtitle;
      return this;
    }
  }

  public static class Builder {
    private final ChoiceDialog dialog = new ChoiceDialog();

    public Builder addItem(Item item) {
      dialog.items.add(item);
      return this;
    }

    public Builder setTitle(int titleRes) {
      dialog.titleRes = titleRes;
      return this;
    }

    public Builder setOnItemClick(OnItemClickListener listener) {
      dialog.onItemClick = listener;
      return this;
    }

    public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
      dialog.onKeyListener = listener;
      return this;
    }

    public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
      dialog.onDismissListener = listener;
      return this;
    }

    public ChoiceDialog build() {
      return dialog;
    }
  }
}

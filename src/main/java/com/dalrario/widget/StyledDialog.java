package com.dalrario.widget;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The dialog of a bottom sheet, in the given theme (a bottom sheet dialog theme). */
public class StyledDialog extends BottomSheetDialog {
  public StyledDialog(Context context, int theme) {
    super(context, theme);
  }
}

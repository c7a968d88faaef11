package com.dalrario.kwik.moveedit;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditParams;

/** Opens the move editor (MoveEditActivity with its params as "move_edit_params"). */
public class MoveEditModuleBridgeImpl implements MoveEditModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildMoveEditIntent(MoveEditParams params) {
    return new Intent(AppContext.get(), MoveEditActivity.class).putExtra("move_edit_params", params);
  }
}

package com.dalrario.kwik.moveeffect;

import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;

/** Hears what is done on the move-effect panel. */
public interface MoveEffectListener {
  /** The effect has points to move (true) or none left (false). */
  void onEnabledChanged(boolean enable);

  void onPlayStateChanged(boolean play, MoveEditInfo moveEditInfo);

  /** The time one pass of the motion takes, in milliseconds. */
  void onProgressChanged(long progressMS);

  void onInfoChanged(MoveEditInfo effectInfo);

  void onCancel();

  void onConfirm(MoveEditInfo effectInfo);

  /** A path was drawn or undone: the edit so far, to be shown on the preview. */
  void onPreview(MoveEditInfo effectInfo);
}

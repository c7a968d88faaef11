package com.dalrario.kwik.moveeffect.filter;

import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The move effect over the editor's preview of a project: while enabled, the renderer draws the
 * effect's points moving over each frame, one pass every frameTime milliseconds.
 */
public class FilterRequestListener extends ExternalFilterRequestListenerV2 {
  private List<CGEMoveEffectWrapper.Point> effects = new ArrayList<>();
  private long frameTime;
  private boolean enabled;
  private boolean released;

  /** Over the preview of the project. */
  public FilterRequestListener(EditorSdk2.VideoEditorProject project) {
  }

  public void setEffects(List<CGEMoveEffectWrapper.Point> effects) {
    this.effects = effects;
  }

  public void setFrameTime(long frameTime) {
    this.frameTime = frameTime;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /** Drawn only while enabled, and never once released. */
  public boolean isEnabled() {
    return enabled && !released;
  }

  public List<CGEMoveEffectWrapper.Point> getEffects() {
    return effects;
  }

  public long getFrameTime() {
    return frameTime;
  }

  public void release() {
    released = true;
  }
}

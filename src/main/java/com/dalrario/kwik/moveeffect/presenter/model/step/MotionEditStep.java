/*
 * A move edit step whose type is fixed to "motion", with no extra data.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

public class MotionEditStep extends MoveEditStep {

  public MotionEditStep() {
    super("motion");
  }
}

/*
 * A move edit step whose type is fixed to "mask", with no extra data.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

public class MaskEditStep extends MoveEditStep {

  public MaskEditStep() {
    super("mask");
  }

}

package com.dalrario.kwik.app.fragment.recycler.rule;

/** Whether a list shows its tip at the position. */
public interface TipRule {
  boolean test(int position);
}

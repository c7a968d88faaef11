package com.dalrario.util;

/** A preparation for the editor that its caller can cancel, for example from a loading dialog. */
public class EditTask {
  private volatile boolean cancelled;

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}

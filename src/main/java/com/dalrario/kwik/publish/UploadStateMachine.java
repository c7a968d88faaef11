package com.dalrario.kwik.publish;

/**
 * The moves an upload's state may make: 0 (new) or 104 (failed, on retry) to 101 (initialized);
 * 101 to 102 (in progress); 102 to 103 (completed) or 104; and any state but 103 and 105 to 105
 * (cancelled).
 */
public final class UploadStateMachine {
  public boolean isTransitionAllowed(int from, int to) {
    switch (to) {
      case 101:
        return from == 0 || from == 104;
      case 102:
        return from == 101;
      case 103:
      case 104:
        return from == 102;
      case 105:
        return from != 103 && from != 105;
      default:
        return false;
    }
  }
}

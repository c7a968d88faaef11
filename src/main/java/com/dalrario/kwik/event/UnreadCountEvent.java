package com.dalrario.kwik.event;

/** How many unread items of one kind (99: private messages) there are now. */
public class UnreadCountEvent {
  public final int type;
  public final int count;

  public UnreadCountEvent(int type, int count) {
    this.type = type;
    this.count = count;
  }
}

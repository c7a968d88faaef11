package com.dalrario.kwik.event;

/** A count of EventCenter changed: value 1 while its key has a count, else 0. */
public class SettingChangedEvent {
  public final Key key;
  public final int value;

  public SettingChangedEvent(int keyId, int value) {
    this.key = new Key(keyId);
    this.value = value;
  }

  /** What is counted. */
  public static class Key {
    public final int id;

    public Key(int id) {
      this.id = id;
    }
  }
}

// Stand-in for the maker's Kanas analytics SDK (not served by any registry): an event's action, its
// params string and an extra string, handed to Kanas.addEvent.
package com.kwai.kanas.event;

public class EventBuilder {
  private String action = "";
  private String params = "";
  private String extra = "";

  public static EventBuilder newBuilder() {
    return new EventBuilder();
  }

  /** The name of the task the event belongs to. */
  public EventBuilder name(String name) {
    return extra("name " + name);
  }

  /** The task's status (1 start, 7 success, 8 failure, 9 cancel). */
  public EventBuilder status(int status) {
    return extra("status " + status);
  }

  /** The key of the task the event is about. */
  public EventBuilder key(String key) {
    return extra("key " + key);
  }

  public EventBuilder action(String action) {
    this.action = action;
    return this;
  }

  public EventBuilder params(String params) {
    this.params = params;
    return this;
  }

  public EventBuilder extra(String extra) {
    this.extra = this.extra.isEmpty() ? extra : this.extra + " " + extra;
    return this;
  }

  public EventBuilder build() {
    return this;
  }

  @Override
  public String toString() {
    return extra.isEmpty() ? action + " " + params : action + " " + params + " " + extra;
  }
}

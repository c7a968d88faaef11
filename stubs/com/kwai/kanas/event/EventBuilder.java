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

  public EventBuilder action(String action) {
    this.action = action;
    return this;
  }

  public EventBuilder params(String params) {
    this.params = params;
    return this;
  }

  public EventBuilder extra(String extra) {
    this.extra = extra;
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

// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.client.event.nano;

import com.kuaishou.nano.StubMessageNano;

public interface ClientEvents {

  /** An element acted on: its action name and params (JSON). */
  final class ElementInfo extends StubMessageNano {
    public String action = "";
    public String params = "";
  }
}

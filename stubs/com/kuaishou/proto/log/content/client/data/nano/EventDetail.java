// Stand-in for the maker's client-log protobuf messages (not served by any registry): an action's
// detail (a filter chosen, a duration set), the fields the app sets.
package com.kuaishou.proto.log.content.client.data.nano;

import com.kuaishou.nano.StubMessageNano;

public class EventDetail extends StubMessageNano {
  public int type;
  public String name = "";
  public String value = "";
  public String duration = "";
}

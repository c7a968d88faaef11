// Stand-in for the maker's client-log protobuf messages (not served by any registry): the task an
// entry belongs to, the field the app sets.
package com.kuaishou.proto.log.event.client.data.nano;

import com.kuaishou.nano.StubMessageNano;

public class TaskPackage extends StubMessageNano {
  public String action = "";
}

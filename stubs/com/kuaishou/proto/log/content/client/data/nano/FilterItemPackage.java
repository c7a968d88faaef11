// Stand-in for the maker's client-log protobuf messages (not served by any registry): one filter
// shown, the fields the app sets.
package com.kuaishou.proto.log.content.client.data.nano;

import com.kuaishou.nano.StubMessageNano;

public class FilterItemPackage extends StubMessageNano {
  public String id = "";
  public String name = "";
  public int index;
}

// Stand-in for the maker's client-log protobuf messages (not served by any registry): the filters
// shown, the fields the app sets.
package com.kuaishou.proto.log.content.client.data.nano;

import com.kuaishou.nano.StubMessageNano;

public class FilterListPackage extends StubMessageNano {
  public FilterItemPackage[] filters = new FilterItemPackage[0];
}

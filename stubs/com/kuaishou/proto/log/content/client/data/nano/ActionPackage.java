// Stand-in for the maker's client-log protobuf messages (not served by any registry): what a logged
// action was about, the fields the app sets.
package com.kuaishou.proto.log.content.client.data.nano;

import com.kuaishou.nano.StubMessageNano;

public class ActionPackage extends StubMessageNano {
  public EventDetail detail;
  public EditInfo editDetail;
  public FilterListPackage filterList;
}

// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.stat.client.event.nano.packages;

import com.kuaishou.nano.StubMessageNano;

public class DnsPrefetchStat extends StubMessageNano {
  public String[] hosts = new String[0];
}

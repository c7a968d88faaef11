// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.report.client.nano.packages;

import com.kuaishou.nano.StubMessageNano;

public class ResultPackage extends StubMessageNano {
  public long timeCost;
  public String message = "";
}

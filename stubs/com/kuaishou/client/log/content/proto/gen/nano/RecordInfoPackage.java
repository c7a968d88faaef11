// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.content.proto.gen.nano;

import com.kuaishou.nano.StubMessageNano;

public class RecordInfoPackage extends StubMessageNano {
  public int action;
  public int encodeType;
  public long costTime;
}

// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.stat.proto.gen.nano;

import com.kuaishou.nano.StubMessageNano;

public class CdnResourceLoadStat extends StubMessageNano {
  public int resourceType;
  public int loadSource;
  public float ratio;
  public long downloadedSize;
  public long expectedSize;
  public String url = "";
  public String host = "";
  public int cdnSuccessCount;
  public int cdnFailCount;
  public int loadStatus;
  public long networkCost;
  public long totalCost;
  public String extraMessage = "";
}

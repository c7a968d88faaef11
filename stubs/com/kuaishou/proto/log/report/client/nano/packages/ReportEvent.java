// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.report.client.nano.packages;

import com.kuaishou.nano.StubMessageNano;
import com.kuaishou.proto.log.stat.client.event.nano.packages.StatPackage;

public class ReportEvent extends StubMessageNano {
  public long clientTimestamp;
  public int action;
  public int page;
  public int reason;
  public ResultPackage resultPackage;
  public StatPackage statPackage;
}

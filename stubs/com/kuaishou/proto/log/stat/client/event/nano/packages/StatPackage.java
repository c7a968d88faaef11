// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.stat.client.event.nano.packages;

import com.kuaishou.nano.StubMessageNano;

public class StatPackage extends StubMessageNano {
  public DnsResolveStat dnsResolveStat;
  public DnsPrefetchStat dnsPrefetchStat;
  public RequestStatEvent requestStatEvent;
  public com.kuaishou.protobuf.client.log.stat.nano.SpeedTestProtos.SpeedTestEvent speedTestEvent;
}

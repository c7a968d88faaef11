// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.stat.client.event.nano.packages;

import com.kuaishou.nano.StubMessageNano;

public class DnsResolveStat extends StubMessageNano {
  public String host = "";
  public long resolveIpTimeout;
  public long pingIpTimeout;
  public long ttl;
  public long networkCost;
  public Address[] networkResults = new Address[0];
  public long localCost;
  public Address[] localResults = new Address[0];
  public long pingCost;
  public Address[] pingResults = new Address[0];
  public Address bestResult;

  public static class Address extends StubMessageNano {
    public String ip = "";
    public String host = "";
    public String resolver = "";
    public long rtt;
    public long expireTime;
  }
}

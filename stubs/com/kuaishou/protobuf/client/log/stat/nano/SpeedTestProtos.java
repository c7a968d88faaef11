// Stand-in for the maker's client-log protobuf messages of a host speed test (not served by any
// registry): the fields the app sets.
package com.kuaishou.protobuf.client.log.stat.nano;

import com.kuaishou.nano.StubMessageNano;

public final class SpeedTestProtos {
  private SpeedTestProtos() {
  }

  /** One host's result. */
  public static class HostSpeedResult extends StubMessageNano {
    public String host = "";
    public long duration;
    public String exception = "";
    public String tspCode = "";
    public int responseCode;
    public boolean fastest;
  }

  /** One speed test of a route. */
  public static class SpeedTestEvent extends StubMessageNano {
    public int routerType;
    public long cost;
    public String sessionId = "";
    public long totalCost;
    public long duration;
    public int mode;
    public HostSpeedResult[] results = new HostSpeedResult[0];
    public HostSpeedResult fastestResult;
  }
}

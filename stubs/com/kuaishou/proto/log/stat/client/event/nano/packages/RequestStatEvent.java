// Stand-in for the maker's client-log protobuf message (not served by any registry): one HTTP
// request's timings (elapsed-realtime ms), sizes and outcome, the fields the app sets.
package com.kuaishou.proto.log.stat.client.event.nano.packages;

import com.kuaishou.nano.StubMessageNano;

public class RequestStatEvent extends StubMessageNano {
  public String url = "";
  public String host = "";
  public int httpCode;
  public int errorCode;
  public String errorMessage = "";
  public String reason = "";
  public boolean valid;
  public boolean cached;
  public long dnsStart;
  public long dnsCost;
  public long connectStart;
  public long connectCost;
  public long requestStart;
  public long requestCost;
  public long responseStart;
  public long responseCost;
  public long waitingCost;
  public long totalCost;
  public long requestSize;
  public long responseSize;
  public String requestId = "";
  public String logId = "";
}

/*
 * Collects one resolution's status, error text and total time, plus the address lists and timings
 * that ResolveTask and PingHelper fill in for reporting.
 */
package com.dalrario.httpdns;

import java.util.ArrayList;
import java.util.List;

public class ResolveResult {
  public int code;
  public String error;
  public String host;
  public long elapsedMs;
  public List<ResolvedAddress> networkResults = new ArrayList<>();
  public long networkTimeMs;
  public List<ResolvedAddress> localResults = new ArrayList<>();
  public long localTimeMs;
  public List<ResolvedAddress> pingResults = new ArrayList<>();
  public long pingTimeMs;
};

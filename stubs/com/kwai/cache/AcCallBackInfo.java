// Stand-in for the result record of the maker's video cache SDK (com.kwai.cache), not served by any registry.
package com.kwai.cache;

/**
 * What one cache download did: the URL fetched, bytes fetched this time, the resource's total
 * size (-1 when unknown), how long the transfer took, a small JSON of the server response and
 * why it stopped.
 */
public class AcCallBackInfo {
  public static final int STOP_REASON_UNKNOWN = 0;
  public static final int STOP_REASON_FINISHED = 1;
  public static final int STOP_REASON_CANCELLED = 2;
  public static final int STOP_REASON_FAILED = 3;

  public String currentUri;
  public long downloadBytes = -1L;
  public long totalBytes = -1L;
  public long transferConsumeMs = -1L;
  public String cdnStatJson;
  public int stopReason = STOP_REASON_UNKNOWN;
}

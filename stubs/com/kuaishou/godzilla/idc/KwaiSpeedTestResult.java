// Stand-in for the maker's Godzilla speed test result (not served by any registry): one host's
// request, with its times (elapsed-realtime ms), HTTP code and failure.
package com.kuaishou.godzilla.idc;

public class KwaiSpeedTestResult {
  public KwaiIDCHost mHost;
  public long mStart;
  public long mEnd;
  /** mEnd - mStart. */
  public long mDuration;
  /** The HTTP response code; 0 when no response came. */
  public int mReponseCode;
  /** The failure as text; null on success. */
  public String mException;
  /** The server's X-Tsp-Code response header, if any. */
  public String mTspCode;

  /** True when the host answered 200. */
  public boolean isSuccess() {
    return mReponseCode == 200;
  }
}

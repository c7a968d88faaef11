package com.dalrario.kwik.log.realtime;

/**
 * How a feed's cover loaded, for its real-show log: fetch and decode times (ms), format,
 * resolution and size in bytes.
 */
public class RealShowLogCoverParams {
  public long mFetchMs;
  public long mDecodeMs;
  public String mCoverFormat;
  public String mCoverResolution;
  public long mCoverSize;
}

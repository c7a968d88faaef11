package com.dalrario.kwik.log.realtime;

/**
 * Collects a cover's load measurements while its image loads; buildCoverParams gives them to the
 * real-show log.
 */
public class RealShowCoverParamsBuilder {
  private final RealShowLogCoverParams params = new RealShowLogCoverParams();

  public RealShowLogCoverParams buildCoverParams() {
    return params;
  }
}

package com.dalrario.kwik.record.timeline;

import com.dalrario.kwik.record.state.RecordSession;

/** Recording time as music time. */
public final class TimelineMath {
  private TimelineMath() {
  }

  /**
   * The music milliseconds that recordedMs of the session's recording cover: as many, up to the
   * end of the longest recording, where the music stops.
   */
  public static long frameCount(RecordSession session, int recordedMs) {
    long before = session.getDuration() - recordedMs;
    return Math.max(0, Math.min(recordedMs, RecordSession.MAX_DURATION - before));
  }
}

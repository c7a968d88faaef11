package com.dalrario.kwik.init.tracker;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.LogBuilder;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps how long each init module took for each event of the start, and sends them as one
 * "INIT_TIMINGS" event once home has loaded.
 */
public final class InitTracker {
  /** Per event label, the milliseconds of each module (by class name) in dispatch order. */
  private static final Map<String, Map<String, Long>> TIMINGS = new LinkedHashMap<>();

  private InitTracker() {
  }

  public static synchronized void record(String event, InitModule module, long durationMs) {
    Map<String, Long> modules = TIMINGS.get(event);
    if (modules == null) {
      modules = new LinkedHashMap<>();
      TIMINGS.put(event, modules);
    }
    modules.put(module.getClass().getSimpleName(), durationMs);
  }

  /** Sends the timings kept so far (each event with its total and its modules) and drops them. */
  public static synchronized void report() {
    LogBuilder params = LogBuilder.create();
    for (Map.Entry<String, Map<String, Long>> event : TIMINGS.entrySet()) {
      long total = 0;
      for (long duration : event.getValue().values()) {
        total += duration;
      }
      Map<String, Object> timings = new LinkedHashMap<>();
      timings.put("total", total);
      timings.put("modules", event.getValue());
      params.put(event.getKey(), timings);
    }
    TIMINGS.clear();
    Kanas.get().addEvent(EventBuilder.newBuilder().action("INIT_TIMINGS")
        .params(params.build().toString()).build());
  }
}

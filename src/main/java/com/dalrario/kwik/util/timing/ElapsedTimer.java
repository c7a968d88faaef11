/*
 * Measures one interval using a static start time. start records the elapsed-realtime clock unless
 * a measurement is already running, and stop reports the difference and resets the start time. -1
 * marks the idle state, so repeated start calls keep the first time and a stop without a start
 * does nothing.
 */
package com.dalrario.kwik.util.timing;

import android.os.SystemClock;

import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.log.perf.ElapsedLogger;
import com.kuaishou.proto.log.stat.event.model.ClientStats;

public final class ElapsedTimer {
    private static long startTime = -1;

    public static void start() {
        if (startTime != -1) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    public static void stop() {
        if (startTime == -1) {
            return;
        }
        ClientStats.ElapsedEvent elapsedEvent = new ClientStats.ElapsedEvent();
        // elapsedRealtime keeps counting through deep sleep; for example, a start at 10000 and a
        // stop at 12500 report 2500 ms.
        elapsedEvent.duration = SystemClock.elapsedRealtime() - startTime;
        ClientStats.StatPackage event = new ClientStats.StatPackage();
        event.elapsedEvent = elapsedEvent;
        EventLogger.getInstance().log(event, true);
        startTime = -1;
        ElapsedLogger.log(elapsedEvent.duration);
    }

}

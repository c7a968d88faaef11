package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Bugly's CrashReport.initCrashReport would send the crash reports to the crash service's servers,
 * which no run may call, so it is not started: caught exceptions (Bugly.postCaughtException)
 * stay in the crash reporter's log.
 */
public class BuglyInitModule extends InitModule {
}

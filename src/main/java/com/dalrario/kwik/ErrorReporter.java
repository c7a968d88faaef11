package com.dalrario.kwik;

/**
 * Contract for a pluggable error sink installed through ErrorReporterHolder.
 */
public interface ErrorReporter {
    void reportError(Throwable th);

    String getName();

    String getMessage();

    /** Hands the error to the installed reporter, or logs it when none is installed. */
    static void report(Throwable th) {
        ErrorReporter reporter = ErrorReporterHolder.getReporter();
        if (reporter != null) {
            reporter.reportError(th);
        } else {
            android.util.Log.e("ErrorReporter", "unreported error", th);
        }
    }
}

package com.dalrario.kwik;

/**
 * Contract for a pluggable error sink installed through ErrorReporterHolder.
 */
public interface ErrorReporter {
    void reportError(Throwable error);

    String getName();

    String getMessage();

    /** Hands the error to the installed reporter, or logs it when none is installed. */
    static void report(Throwable error) {
        ErrorReporter reporter = ErrorReporterHolder.getReporter();
        if (reporter != null) {
            reporter.reportError(error);
        } else {
            android.util.Log.e("ErrorReporter", "unreported error", error);
        }
    }
}

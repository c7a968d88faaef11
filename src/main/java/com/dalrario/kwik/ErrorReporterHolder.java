/*
 * Keeps one process-wide ErrorReporter in a static field, which ErrorReporter.report reads; null
 * means none is installed.
 */
package com.dalrario.kwik;

public final class ErrorReporterHolder {
    private static ErrorReporter reporter;

    public static ErrorReporter getReporter() {
        return reporter;
    }

    public static void setReporter(ErrorReporter reporter) {
        ErrorReporterHolder.reporter = reporter;
    }
}

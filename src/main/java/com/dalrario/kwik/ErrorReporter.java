package com.dalrario.kwik;

/**
 * Contract for a pluggable error sink installed through ErrorReporterHolder.
 */
public interface ErrorReporter {
    void reportError(Throwable th);

    String getName();

    String getMessage();
}

/*
 * Callback contract for start, page-selection and stop events, marked deprecated.
 */
package com.dalrario.kwik.log;

@Deprecated
public interface LegacyLogListener {
    void onStart();

    void onPageSelected(int position);

    void onStop();
}

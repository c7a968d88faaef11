/*
 * Final class with no fields; instances are distinguished only by type.
 */
package com.dalrario.kwik.holder;

public final class StopSignal {
}

/*
 * Empty base type that bounds the parameter objects PeriodicLogger subclasses accept in enqueue.
 */
package com.dalrario.kwik.log;

public abstract class LogParams {
}

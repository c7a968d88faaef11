/*
 * Holds no data; an instance carries meaning only through its class.
 */
package com.dalrario.kwik.holder;

public class NoOpTrigger {
}

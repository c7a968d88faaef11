/*
 * Empty event type with no data, so only its class identifies it.
 */
package com.dalrario.kwik.edit.video.event;

public final class RefreshEvent {
}

/*
 * Marker event with no fields; its type alone is the message.
 */
package com.dalrario.kwik.poster.event;

public class PosterRefreshEvent {
}

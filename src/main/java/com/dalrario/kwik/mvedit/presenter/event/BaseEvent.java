/*
 * An empty event class with no fields or methods.
 */
package com.dalrario.kwik.mvedit.presenter.event;

public class BaseEvent {
}

/*
 * An empty event class whose type alone is its content.
 */
package com.dalrario.kwik.mvedit.presenter.event;

public final class HideEvent {
}

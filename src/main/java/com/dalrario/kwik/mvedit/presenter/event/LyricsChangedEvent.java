/*
 * An empty event; on receipt, the text settings presenter refreshes its button state.
 */
package com.dalrario.kwik.mvedit.presenter.event;

public final class LyricsChangedEvent {
}

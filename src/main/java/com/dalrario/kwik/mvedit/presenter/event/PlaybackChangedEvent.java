/*
 * An empty event; on receipt, the text settings presenter reloads lyric clips following the lyrics
 * switch.
 */
package com.dalrario.kwik.mvedit.presenter.event;

public final class PlaybackChangedEvent {
}

/*
 * An empty, non-final event; on receipt, quotes are enabled and lyrics are reapplied.
 */
package com.dalrario.kwik.mvedit.presenter.event;

public class ReadyEvent {
}

/*
 * Declares no members; the class body is empty.
 */
package com.dalrario.kwik.publish.presenter.event;

public final class PublishEventHelper {
}

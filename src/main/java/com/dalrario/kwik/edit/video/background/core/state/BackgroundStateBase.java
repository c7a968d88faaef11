/*
 * Declares an empty, non-final class with no fields or methods.
 */
package com.dalrario.kwik.edit.video.background.core.state;

public class BackgroundStateBase {
}

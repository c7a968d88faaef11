/*
 * Event type with no data; TextStickerPresenter clamps sticker times when it arrives.
 */
package com.dalrario.kwik.edit.video.event;

public class DurationChangedEvent {
}

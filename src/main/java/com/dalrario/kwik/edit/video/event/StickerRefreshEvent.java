/*
 * Event type with no data; it makes TextStickerPresenter rebuild its sticker view.
 */
package com.dalrario.kwik.edit.video.event;

public class StickerRefreshEvent {
}

package com.dalrario.kwik.sticker.icon.event;

/** The icon sticker panel's save button is tapped: its stickers are kept. */
public final class StickerConfirmEvent {
}

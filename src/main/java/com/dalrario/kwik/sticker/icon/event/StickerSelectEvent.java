package com.dalrario.kwik.sticker.icon.event;

import com.dalrario.kwik.sticker.icon.IconSticker;

/** A sticker of a list is picked, its picture ready: it goes onto the picture. */
public final class StickerSelectEvent {
  public final IconSticker sticker;

  public StickerSelectEvent(IconSticker sticker) {
    this.sticker = sticker;
  }
}

package com.dalrario.kwik.sticker.icon.event;

/** Stickers are searched for the keyword. */
public final class StickerSearchEvent {
  public final String keyword;

  public StickerSearchEvent(String keyword) {
    this.keyword = keyword;
  }
}

package com.dalrario.kwik.media;

/**
 * The player of one detail page. When a page takes another player, the old one hands over to it
 * and is released.
 */
public interface PagePlayer {
  /** Hands what listens to this player over to the next one. */
  void transferTo(PagePlayer next);

  void release();
}

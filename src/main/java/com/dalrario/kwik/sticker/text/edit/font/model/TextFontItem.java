/*
 * Pairs a font with the selection flag that the font presenters read and toggle.
 */
package com.dalrario.kwik.sticker.text.edit.font.model;

public class TextFontItem {
  public TextFont font;
  public boolean selected;
}

/*
 * Hands the fonts list to the paginated base as its items; the list starts empty, not null.
 */
package com.dalrario.kwik.sticker.text.edit.font.model;

import com.dalrario.kwik.model.response.PaginatedResponse;

import java.util.ArrayList;
import java.util.List;

public class TextFontListResponse extends PaginatedResponse<TextFontItem> {
  public List<TextFontItem> fonts = new ArrayList<>();

  @Override
  public List<TextFontItem> getItems() {
    return fonts;
  }
}

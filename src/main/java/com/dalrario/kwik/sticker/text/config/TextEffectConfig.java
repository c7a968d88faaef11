package com.dalrario.kwik.sticker.text.config;

import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/** The fonts text stickers offer, and the file URI of each font by name. */
public class TextEffectConfig {
  @SerializedName("fonts")
  public List<TextFont> fonts;
  @SerializedName("fontPaths")
  public Map<String, String> fontPaths;
}

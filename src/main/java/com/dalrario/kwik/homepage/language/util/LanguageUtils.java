package com.dalrario.kwik.homepage.language.util;

import com.dalrario.kwik.model.LanguageNames;

import java.util.Locale;

/**
 * Picks the name in the device language out of a server LanguageNames, falling back to English.
 */
public final class LanguageUtils {
  private LanguageUtils() {
  }

  public static String getDisplayName(LanguageNames names) {
    if (names == null) {
      return "";
    }
    String name = pick(names, Locale.getDefault().getLanguage());
    return name != null ? name : (names.english != null ? names.english : "");
  }

  private static String pick(LanguageNames names, String language) {
    switch (language) {
      case "bn": return names.bengali;
      case "gu": return names.gujarati;
      case "hi": return names.hindi;
      case "kn": return names.kannada;
      case "mr": return names.marathi;
      case "pt": return names.portuguese;
      case "pa": return names.punjabi;
      case "ta": return names.tamil;
      case "te": return names.telugu;
      default: return names.english;
    }
  }
}

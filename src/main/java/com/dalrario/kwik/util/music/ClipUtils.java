package com.dalrario.kwik.util.music;

/**
 * Names of music types (Music.type) in logs: 6 is music from the device, 10 a user's own sound.
 */
public final class ClipUtils {
  private ClipUtils() {
  }

  /** Whether a music of the type can be shown and used: every type is positive (0 is none given). */
  public static boolean isValidType(int type) {
    return type > 0;
  }

  public static boolean hasTypeName(int type) {
    return toName(type) != null;
  }

  /** The log name of the type; null for a type without one. */
  public static String toName(int type) {
    switch (type) {
      case 6:
        return "local";
      case 10:
        return "ugc";
      default:
        return null;
    }
  }

  /** The type a link names: by its log name ("ugc") or its number ("1"); 0 for none or another. */
  public static int parseMusicType(String name) {
    for (int type : new int[] {6, 10}) {
      if (name.equals(toName(type))) {
        return type;
      }
    }
    return name.matches("\\d+") ? Integer.parseInt(name) : 0;
  }
}

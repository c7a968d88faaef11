// Stand-in for the subtitle effect of org.wysaid's GPU image library (not served by any
// registry): the effect types a text sticker can carry; the rendering is the library's.
package org.wysaid.nativePort;

public class CGESubTitleEffect {
  /** NONE: a plain text sticker drawn as an image; the others are animated by the renderer. */
  public enum EffectType {
    NONE,
    FADE,
    TYPEWRITER,
    BOUNCE
  }
}

// Stand-in for the wysaid GPU image library (not served by any registry): the blend types its
// blend filter draws with.
package org.wysaid.nativePort;

public class CGENativeLibrary {
  public enum BlendFilterType {
    BLEND_NORMAL, BLEND_ADD, BLEND_MULTIPLY, BLEND_SCREEN
  }
}

// Stand-in for the wysaid GPU image library's blend filter (a renderer, not served by any registry):
// it keeps the textures and flips it is given and draws nothing.
package org.wysaid.a;

import org.wysaid.nativePort.CGENativeLibrary;

public class h {
  private final CGENativeLibrary.BlendFilterType type;
  private int base;
  private int blend;

  private h(CGENativeLibrary.BlendFilterType type) {
    this.type = type;
  }

  /** A blend filter of the type. */
  public static h a(CGENativeLibrary.BlendFilterType type) {
    return new h(type);
  }

  /** The flip of the blended texture. */
  public void b(float scaleX, float scaleY) {
  }

  /** The texture blended over the base. */
  public void b(int texture) {
    blend = texture;
  }

  /** The flip of the base texture. */
  public void a(float scaleX, float scaleY) {
  }

  /** Draws the blend over the base texture into the bound framebuffer. */
  public void a(int texture) {
    base = texture;
  }

  /** Frees the filter. */
  public void b() {
  }
}

// Stand-in for the wysaid GPU image library's texture drawer (a renderer, not served by any
// registry): it draws nothing.
package org.wysaid.a;

public class g {
  /** A drawer. */
  public static g a() {
    return new g();
  }

  /** Draws the texture into the bound framebuffer. */
  public void a(int texture) {
  }

  /** Frees the drawer. */
  public void b() {
  }
}

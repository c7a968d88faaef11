// Stand-in for the GPU image library's move effect (a renderer, not served by any registry): only
// the point type its callers build.
package org.wysaid.nativePort;

public class CGEMoveEffectWrapper {
  /** A point moved from (fromX, fromY) to (toX, toY), as fractions of the frame. */
  public static class Point {
    public final float fromX;
    public final float fromY;
    public final float toX;
    public final float toY;

    public Point(float fromX, float fromY, float toX, float toY) {
      this.fromX = fromX;
      this.fromY = fromY;
      this.toX = toX;
      this.toY = toY;
    }
  }
}

// Stand-in for the move effect of org.wysaid's GPU image library (not served by any registry): the
// points an effect moves, each from (fromX, fromY) to (toX, toY) in the frame's pixels; the
// rendering is the library's.
package org.wysaid.nativePort;

public class CGEMoveEffectWrapper {
  public static class Point {
    public final int fromX;
    public final int fromY;
    public final int toX;
    public final int toY;

    public Point(int fromX, int fromY, int toX, int toY) {
      this.fromX = fromX;
      this.fromY = fromY;
      this.toX = toX;
      this.toY = toY;
    }
  }
}

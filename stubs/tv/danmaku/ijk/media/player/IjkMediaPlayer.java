// Stand-in for the IJK player (ijkplayer is not published): a device, so its native libraries are
// only marked loaded.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
  private static boolean librariesLoaded;

  /** libLoader loads the libraries in place of the system (null: the system's loader). */
  public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
    librariesLoaded = true;
  }
}

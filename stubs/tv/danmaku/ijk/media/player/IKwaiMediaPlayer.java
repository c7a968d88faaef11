// Stand-in for the media player interface of the maker's ijkplayer build, not served by any
// registry (ijkplayer is not published).
package tv.danmaku.ijk.media.player;

import com.kwai.player.b_2;

public interface IKwaiMediaPlayer {
  /** Releases the player off the caller's thread, then calls the listener. */
  void releaseAsync(b_2 listener);
}

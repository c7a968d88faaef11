// Stand-in for the IJK player's library loader (ijkplayer is not published).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}

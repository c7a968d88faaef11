// Stand-in for the protobuf-nano model of the maker's video editor SDK (editorsdk2), not served by
// any registry: plain messages with the fields the app reads and writes.
package com.kwai.video.editorsdk2.model.nano;

import com.kuaishou.nano.StubMessageNano;

public interface EditorSdk2 {

  /** An editor project: its track assets in play order. */
  final class VideoEditorProject extends StubMessageNano {
    public TrackAsset[] trackAssets = new TrackAsset[0];
  }

  /** One media file on the track, with what probing the file found. */
  final class TrackAsset extends StubMessageNano {
    public ProbedFile probedAssetFile;
  }

  /** The streams of a media file; videoStreamIndex is the video stream's index, -1 for none. */
  final class ProbedFile extends StubMessageNano {
    public ProbedStream[] streams = new ProbedStream[0];
    public int videoStreamIndex = -1;
  }

  /**
   * One stream of a media file: codecType "video" or "audio", the codec id (2 is HEVC), the coded
   * size and the rotation in degrees.
   */
  final class ProbedStream extends StubMessageNano {
    public String codecType = "";
    public int privateCodecId;
    public int width;
    public int height;
    public int rotation;
  }

  /**
   * Which decoders the editor uses: tvd/cvd types for avc and hevc ("mcs", "mcbb", "sw", with an
   * optional resolution tag such as "_max_720") and whether the cvd cache is on ("true"/"false").
   */
  final class AndroidDecoderConfig extends StubMessageNano {
    public String tvdType = "";
    public String cvdType = "";
    public String hevcTvdType = "";
    public String hevcCvdType = "";
    public String cvdCacheOn = "";
  }

  /** A sub asset (a sticker or a lyric line) drawn over the project. */
  final class AnimatedSubAsset extends StubMessageNano {
  }
}

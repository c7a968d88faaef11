// Stand-in for the protobuf-nano model of the maker's video editor SDK (editorsdk2), not served by
// any registry: plain messages with the fields the app reads and writes.
package com.kwai.video.editorsdk2.model.nano;

import com.kuaishou.nano.StubMessageNano;

public interface EditorSdk2 {

  /** An editor project: its track assets in play order. */
  final class VideoEditorProject extends StubMessageNano {
    public TrackAsset[] trackAssets = new TrackAsset[0];
    // posters and MV templates: the audio mixed in, the sub assets drawn over the track, the photo
    // movie flag, the margin colour and the mute flags (bit 0 mutes the track assets' own sound)
    public AudioAsset[] audioAssets = new AudioAsset[0];
    public AnimatedSubAsset[] animatedSubAssets = new AnimatedSubAsset[0];
    public boolean isKwaiPhotoMovie;
    public Color marginColor;
    public int muteFlags;
  }

  /** One media file on the track, with what probing the file found. */
  final class TrackAsset extends StubMessageNano {
    public ProbedFile probedAssetFile;
    // posters and MV templates: the file, the part of it played (null: all), its crop, how it is
    // placed (1: by its transform) and its volume
    public long assetId;
    public String assetPath = "";
    public TimeRange clippedRange;
    public CropOptions cropOptions;
    public int positioningMethod;
    public double volume = 1.0;
  }

  /** The streams of a media file; videoStreamIndex is the video stream's index, -1 for none. */
  final class ProbedFile extends StubMessageNano {
    public ProbedStream[] streams = new ProbedStream[0];
    public int videoStreamIndex = -1;
    // posters and MV templates: the file's duration in seconds
    public double duration;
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

  // --- posters and MV templates ---

  /** A sound file mixed into the project; the app tags its music by the lowest bit of assetId. */
  final class AudioAsset extends StubMessageNano {
    public long assetId;
    public String assetPath = "";
    public ProbedFile probedAssetFile;
    public TimeRange clippedRange;
    public double volume = 1.0;
    public boolean isRepeat;

    public static AudioAsset[] emptyArray() {
      return new AudioAsset[0];
    }
  }

  /** An image drawn over the project during displayRange, placed by its key frames. */
  final class AnimatedSubAsset extends StubMessageNano {
    public long assetId;
    public String assetPath = "";
    public ProbedFile probedAssetFile;
    public TimeRange displayRange;
    public SubAssetAnimationKeyFrame[] keyFrames = new SubAssetAnimationKeyFrame[0];
    // MV templates: how it is drawn (1: by an external filter, under its externalAssetId), the id
    // of its data, its file type (1: image, 2: video) and its crop
    public int renderType;
    public String externalAssetId = "";
    public long dataId;
    public int fileType;
    public CropOptions cropOptions;
  }

  final class SubAssetAnimationKeyFrame extends StubMessageNano {
    public double time;
    public AssetTransform assetTransformation;
    // MV templates: seconds
    public double duration;
  }

  /** Position and scale in percent of the frame, rotation in degrees, opacity in percent. */
  final class AssetTransform extends StubMessageNano {
    public double positionX;
    public double positionY;
    public double scaleX;
    public double scaleY;
    public double rotate;
    public double opacity;
  }

  final class CropOptions extends StubMessageNano {
    public AssetTransform transform;
    public int width;
    public int height;
  }

  /** Seconds. */
  final class TimeRange extends StubMessageNano {
    public double start;
    public double duration;
  }

  final class Rational extends StubMessageNano {
    public long num;
    public long den;
  }

  final class InputFileOptions extends StubMessageNano {
    public Rational frameRate;
  }

  /** Channels from 0 to 1. */
  final class Color extends StubMessageNano {
    public float red;
    public float green;
    public float blue;
    public float alpha;
  }

  /** Output size (0: the project's) and the x264 encoder's preset and parameters. */
  final class ExportOptions extends StubMessageNano {
    public int width;
    public int height;
    public String x264Preset = "";
    public String x264Params = "";
  }

  /** A part of the output rendered in one go, in seconds. */
  final class RenderRange extends StubMessageNano {
    public double start;
    public double duration;
  }

  /** What failed in the editor: its type, code and message. */
  final class EditorSdkError extends StubMessageNano {
    public int type;
    public int code;
    public String message = "";
  }
}

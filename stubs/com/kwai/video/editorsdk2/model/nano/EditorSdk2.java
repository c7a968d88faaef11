// Stand-in for the protobuf-nano model of the maker's video editor SDK (editorsdk2), not served by
// any registry: plain messages with the fields the app reads and writes. A project goes to and
// from bytes as its JSON in field 1.
package com.kwai.video.editorsdk2.model.nano;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public interface EditorSdk2 {

  /**
   * An editor project: its track assets in play order, the audio assets mixed in, the sub assets
   * (stickers) drawn over it, and its output size (0: the computed size).
   */
  final class VideoEditorProject extends StubMessageNano {
    // The messages' public fields, not the size MessageNano caches.
    private static final Gson GSON = new GsonBuilder()
        .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.PROTECTED).create();

    public TrackAsset[] trackAssets = new TrackAsset[0];
    public AudioAsset[] audioAssets = new AudioAsset[0];
    public AnimatedSubAsset[] animatedSubAssets = new AnimatedSubAsset[0];
    public int projectOutputWidth;
    public int projectOutputHeight;
    public EnhanceFilterParam enhanceFilter;
    public ColorFilterParam colorFilter;
    public boolean isKwaiPhotoMovie;
    public Color marginColor;
    /** Bit 0 mutes the track assets' own sound. */
    public int muteFlags;

    public static VideoEditorProject parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoEditorProject(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      output.writeString(1, GSON.toJson(this));
    }

    @Override
    protected int computeSerializedSize() {
      return CodedOutputByteBufferNano.computeStringSize(1, GSON.toJson(this));
    }

    @Override
    protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
      if (number != 1) {
        return false;
      }
      VideoEditorProject read = GSON.fromJson(input.readString(), VideoEditorProject.class);
      try {
        for (Field field : VideoEditorProject.class.getDeclaredFields()) {
          if (!Modifier.isStatic(field.getModifiers())) {
            field.set(this, field.get(read));
          }
        }
      } catch (IllegalAccessException e) {
        throw new IOException(e);
      }
      return true;
    }
  }

  /**
   * One media file on the track: what probing it found, the part of it played (null: all), its
   * crop, how it is placed (1: by its transform) and its volume.
   */
  final class TrackAsset extends StubMessageNano {
    public long assetId;
    public String assetPath = "";
    public ProbedFile probedAssetFile;
    public TimeRange clippedRange;
    public CropOptions cropOptions;
    public int positioningMethod;
    public AssetTransform assetTransform;
    public double volume = 1.0;
    public PaddingAreaOptions paddingAreaOptions;
  }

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
  }

  final class SubAssetAnimationKeyFrame extends StubMessageNano {
    public double time;
    public AssetTransform assetTransformation;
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

  /** What fills the frame around a placed asset: an image, the blurred current frame or a colour. */
  final class PaddingAreaOptions extends StubMessageNano {
    public PaddingAreaImageOptions image;
    public boolean useCurrentFrame;
    public BlurOptions currentFrameBlurOptions;
    public Color color;
  }

  final class PaddingAreaImageOptions extends StubMessageNano {
    public String path = "";
    public BlurOptions blurOptions;
  }

  final class BlurOptions extends StubMessageNano {
    public int type;
    public double gaussianBlurRadius;
  }

  final class EnhanceFilterParam extends StubMessageNano {
    public String[] resourceFiles = new String[0];
  }

  /** A lookup-table filter: its type, its intensity (0-100) and its image files. */
  final class ColorFilterParam extends StubMessageNano {
    public int type;
    public float intensity;
    public String[] resourceFiles = new String[0];

    public ColorFilterParam clear() {
      type = 0;
      intensity = 0;
      resourceFiles = new String[0];
      return this;
    }
  }

  final class ExportOptions extends StubMessageNano {
    public int width;
    public int height;
    public ProtoSkipTranscodeConfig skipTranscodeConfig;
  }

  final class ProtoSkipTranscodeConfig extends StubMessageNano {
    public boolean enabled;
    public boolean supportAdvancedColorspace;
    public long maxBytes;
  }

  /**
   * The streams of a media file, its duration in seconds; videoStreamIndex is the video stream's
   * index, -1 for none.
   */
  final class ProbedFile extends StubMessageNano {
    public ProbedStream[] streams = new ProbedStream[0];
    public int videoStreamIndex = -1;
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

  /** A range of the project's timeline that an export rendered, in seconds. */
  final class RenderRange extends StubMessageNano {
    public double start;
    public double duration;
  }
}

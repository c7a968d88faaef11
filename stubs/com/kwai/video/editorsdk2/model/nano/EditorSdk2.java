// Stand-in for the protobuf-nano model of the maker's video editor SDK (editorsdk2), not served by
// any registry. Plain messages with the fields the app reads and writes; the field numbers are this
// stand-in's own.
package com.kwai.video.editorsdk2.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface EditorSdk2 {

  /** An editor project: its track assets in play order. */
  final class VideoEditorProject extends MessageNano {
    public TrackAsset[] trackAssets = new TrackAsset[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      for (TrackAsset asset : trackAssets) {
        if (asset != null) {
          output.writeMessage(1, asset);
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      for (TrackAsset asset : trackAssets) {
        if (asset != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, asset);
        }
      }
      return size;
    }

    @Override
    public VideoEditorProject mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = trackAssets == null ? 0 : trackAssets.length;
            TrackAsset[] newArray = new TrackAsset[i + arrayLength];
            if (i != 0) {
              System.arraycopy(trackAssets, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new TrackAsset();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new TrackAsset();
            input.readMessage(newArray[i]);
            trackAssets = newArray;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /** One media file on the track, with what probing the file found. */
  final class TrackAsset extends MessageNano {
    public ProbedFile probedAssetFile;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (probedAssetFile != null) {
        output.writeMessage(2, probedAssetFile);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (probedAssetFile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, probedAssetFile);
      }
      return size;
    }

    @Override
    public TrackAsset mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 18:
            if (probedAssetFile == null) {
              probedAssetFile = new ProbedFile();
            }
            input.readMessage(probedAssetFile);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /** The streams of a media file; videoStreamIndex is the video stream's index, -1 for none. */
  final class ProbedFile extends MessageNano {
    public ProbedStream[] streams = new ProbedStream[0];
    public int videoStreamIndex = -1;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      for (ProbedStream stream : streams) {
        if (stream != null) {
          output.writeMessage(1, stream);
        }
      }
      if (videoStreamIndex != -1) {
        output.writeInt32(2, videoStreamIndex);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      for (ProbedStream stream : streams) {
        if (stream != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, stream);
        }
      }
      if (videoStreamIndex != -1) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, videoStreamIndex);
      }
      return size;
    }

    @Override
    public ProbedFile mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = streams == null ? 0 : streams.length;
            ProbedStream[] newArray = new ProbedStream[i + arrayLength];
            if (i != 0) {
              System.arraycopy(streams, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ProbedStream();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ProbedStream();
            input.readMessage(newArray[i]);
            streams = newArray;
            break;
          }
          case 16:
            videoStreamIndex = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * One stream of a media file: codecType "video" or "audio", the codec id (2 is HEVC), the coded
   * size and the rotation in degrees.
   */
  final class ProbedStream extends MessageNano {
    public String codecType = "";
    public int privateCodecId;
    public int width;
    public int height;
    public int rotation;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!codecType.equals("")) {
        output.writeString(1, codecType);
      }
      if (privateCodecId != 0) {
        output.writeInt32(2, privateCodecId);
      }
      if (width != 0) {
        output.writeInt32(3, width);
      }
      if (height != 0) {
        output.writeInt32(4, height);
      }
      if (rotation != 0) {
        output.writeInt32(5, rotation);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!codecType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, codecType);
      }
      if (privateCodecId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, privateCodecId);
      }
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, height);
      }
      if (rotation != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, rotation);
      }
      return size;
    }

    @Override
    public ProbedStream mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            codecType = input.readString();
            break;
          case 16:
            privateCodecId = input.readInt32();
            break;
          case 24:
            width = input.readInt32();
            break;
          case 32:
            height = input.readInt32();
            break;
          case 40:
            rotation = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * Which decoders the editor uses: tvd/cvd types for avc and hevc ("mcs", "mcbb", "sw", with an
   * optional resolution tag such as "_max_720") and whether the cvd cache is on ("true"/"false").
   */
  final class AndroidDecoderConfig extends MessageNano {
    public String tvdType = "";
    public String cvdType = "";
    public String hevcTvdType = "";
    public String hevcCvdType = "";
    public String cvdCacheOn = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!tvdType.equals("")) {
        output.writeString(1, tvdType);
      }
      if (!cvdType.equals("")) {
        output.writeString(2, cvdType);
      }
      if (!hevcTvdType.equals("")) {
        output.writeString(3, hevcTvdType);
      }
      if (!hevcCvdType.equals("")) {
        output.writeString(4, hevcCvdType);
      }
      if (!cvdCacheOn.equals("")) {
        output.writeString(5, cvdCacheOn);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!tvdType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, tvdType);
      }
      if (!cvdType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, cvdType);
      }
      if (!hevcTvdType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, hevcTvdType);
      }
      if (!hevcCvdType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, hevcCvdType);
      }
      if (!cvdCacheOn.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, cvdCacheOn);
      }
      return size;
    }

    @Override
    public AndroidDecoderConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            tvdType = input.readString();
            break;
          case 18:
            cvdType = input.readString();
            break;
          case 26:
            hevcTvdType = input.readString();
            break;
          case 34:
            hevcCvdType = input.readString();
            break;
          case 42:
            cvdCacheOn = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}

// Stand-in for the static helpers of the maker's video editor SDK (editorsdk2), not served by any
// registry. Files are probed for real (image bounds, the MP4 boxes of a video or sound file) and the
// project's sizes and duration are worked out from them; nothing is rendered.
package com.kwai.video.editorsdk2;

import android.graphics.BitmapFactory;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class EditorSdk2Utils {
  private static long nextAssetId = 2;

  /** The project's width: its output width when set, else its first track's width. */
  public static int getComputedWidth(EditorSdk2.VideoEditorProject project) {
    if (project == null) {
      return 0;
    }
    if (project.projectOutputWidth > 0) {
      return project.projectOutputWidth;
    }
    return project.trackAssets == null || project.trackAssets.length == 0
        ? 0 : getTrackAssetWidth(project.trackAssets[0]);
  }

  /** The project's height; see getComputedWidth. */
  public static int getComputedHeight(EditorSdk2.VideoEditorProject project) {
    if (project == null) {
      return 0;
    }
    if (project.projectOutputHeight > 0) {
      return project.projectOutputHeight;
    }
    return project.trackAssets == null || project.trackAssets.length == 0
        ? 0 : getTrackAssetHeight(project.trackAssets[0]);
  }

  /** Seconds: the sum of each track's clipped range, or of its whole file where it has none. */
  public static double getComputedDuration(EditorSdk2.VideoEditorProject project) {
    double duration = 0;
    if (project != null && project.trackAssets != null) {
      for (EditorSdk2.TrackAsset asset : project.trackAssets) {
        if (asset == null) {
          continue;
        }
        if (asset.clippedRange != null) {
          duration += asset.clippedRange.duration;
        } else if (asset.probedAssetFile != null) {
          duration += asset.probedAssetFile.duration;
        }
      }
    }
    return duration;
  }

  public static EditorSdk2.TimeRange createTimeRange(double start, double duration) {
    EditorSdk2.TimeRange range = new EditorSdk2.TimeRange();
    range.start = start;
    range.duration = duration;
    return range;
  }

  public static EditorSdk2.AssetTransform createIdentityTransform()
      throws EditorSdk2InternalErrorException {
    EditorSdk2.AssetTransform transform = new EditorSdk2.AssetTransform();
    transform.positionX = 50;
    transform.positionY = 50;
    transform.scaleX = 100;
    transform.scaleY = 100;
    transform.opacity = 100;
    return transform;
  }

  public static EditorSdk2.Rational createRational(long num, long den) {
    EditorSdk2.Rational rational = new EditorSdk2.Rational();
    rational.num = num;
    rational.den = den;
    return rational;
  }

  public static EditorSdk2.Color createRGBAColor(float red, float green, float blue, float alpha) {
    EditorSdk2.Color color = new EditorSdk2.Color();
    color.red = red;
    color.green = green;
    color.blue = blue;
    color.alpha = alpha;
    return color;
  }

  public static EditorSdk2.ColorFilterParam createColorFilterParam(int type, float intensity,
      String[] resourceFiles) {
    EditorSdk2.ColorFilterParam param = new EditorSdk2.ColorFilterParam();
    param.type = type;
    param.intensity = intensity;
    param.resourceFiles = resourceFiles;
    return param;
  }

  /** Export options with nothing set: the whole project, video and audio. */
  public static EditorSdk2.ExportOptions createDefaultExportOptions() {
    return new EditorSdk2.ExportOptions();
  }

  /** A project of one file. */
  public static EditorSdk2.VideoEditorProject createProjectWithFile(String path)
      throws EditorSdk2InternalErrorException, IOException {
    return createProjectWithFileArray(new String[] {path});
  }

  /** A project playing the files one after the other. */
  public static EditorSdk2.VideoEditorProject createProjectWithFileArray(String[] paths)
      throws EditorSdk2InternalErrorException, IOException {
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    project.trackAssets = new EditorSdk2.TrackAsset[paths.length];
    for (int i = 0; i < paths.length; i++) {
      project.trackAssets[i] = openTrackAsset(paths[i], null, null);
    }
    return project;
  }

  /** Probes every asset of the project again, as loading a project does. */
  public static EditorSdk2.VideoEditorProject loadProject(EditorSdk2.VideoEditorProject project)
      throws EditorSdk2InternalErrorException, IOException {
    for (EditorSdk2.TrackAsset asset : project.trackAssets) {
      asset.probedAssetFile = openFile(asset.assetPath);
    }
    for (EditorSdk2.AudioAsset asset : project.audioAssets) {
      asset.probedAssetFile = openFile(asset.assetPath);
    }
    return project;
  }

  public static EditorSdk2.TrackAsset openTrackAsset(String path, EditorSdk2.TimeRange range,
      EditorSdk2.InputFileOptions options) throws EditorSdk2InternalErrorException, IOException {
    EditorSdk2.TrackAsset asset = new EditorSdk2.TrackAsset();
    asset.assetId = newAssetId();
    asset.assetPath = path;
    asset.probedAssetFile = openFile(path);
    asset.clippedRange = range;
    return asset;
  }

  public static EditorSdk2.AudioAsset openAudioAsset(String path, double volume, boolean repeat)
      throws EditorSdk2InternalErrorException, IOException {
    EditorSdk2.AudioAsset asset = new EditorSdk2.AudioAsset();
    asset.assetId = newAssetId();
    asset.assetPath = path;
    asset.probedAssetFile = openFile(path);
    asset.volume = volume;
    asset.isRepeat = repeat;
    return asset;
  }

  public static EditorSdk2.AnimatedSubAsset openAnimatedSubAsset(String path)
      throws EditorSdk2InternalErrorException, IOException {
    EditorSdk2.AnimatedSubAsset asset = new EditorSdk2.AnimatedSubAsset();
    asset.assetId = newAssetId();
    asset.assetPath = path;
    asset.probedAssetFile = openFile(path);
    return asset;
  }

  // Even ids; the app marks its own by setting the lowest bit.
  private static synchronized long newAssetId() {
    long id = nextAssetId;
    nextAssetId += 2;
    return id;
  }

  /**
   * Probes a file: an image gives one video stream of its size; an MP4 (or M4A) file gives a
   * stream a track, with the video track's size and rotation, and its duration.
   */
  public static EditorSdk2.ProbedFile openFile(String path)
      throws EditorSdk2InternalErrorException, IOException {
    File file = new File(path);
    if (!file.isFile()) {
      throw new IOException("no such file: " + path);
    }
    EditorSdk2.ProbedFile probed = new EditorSdk2.ProbedFile();
    if (isMp4(file)) {
      try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
        readBoxes(in, 0, in.length(), probed, null);
      }
      if (probed.streams.length == 0) {
        throw new EditorSdk2InternalErrorException("no track in " + path);
      }
      return probed;
    }
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bounds);
    if (bounds.outWidth > 0 && bounds.outHeight > 0) {
      EditorSdk2.ProbedStream stream = new EditorSdk2.ProbedStream();
      stream.codecType = "video";
      stream.width = bounds.outWidth;
      stream.height = bounds.outHeight;
      probed.streams = new EditorSdk2.ProbedStream[] {stream};
      probed.videoStreamIndex = 0;
      return probed;
    }
    throw new EditorSdk2InternalErrorException("unsupported file: " + path);
  }

  // An MP4 (or M4A) file starts with its ftyp box.
  private static boolean isMp4(File file) throws IOException {
    try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
      byte[] head = new byte[8];
      return in.length() >= 8 && in.read(head) == 8
          && new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
    }
  }

  private static final String CONTAINERS = "moov trak mdia minf";

  // Walks the boxes in [from, to); stream is the track being read, null outside a trak.
  private static void readBoxes(RandomAccessFile in, long from, long to,
      EditorSdk2.ProbedFile probed, EditorSdk2.ProbedStream stream) throws IOException {
    long pos = from;
    while (pos + 8 <= to) {
      in.seek(pos);
      long size = in.readInt() & 0xffffffffL;
      byte[] typeBytes = new byte[4];
      in.readFully(typeBytes);
      String type = new String(typeBytes, StandardCharsets.US_ASCII);
      long header = 8;
      if (size == 1) {
        size = in.readLong();
        header = 16;
      } else if (size == 0) {
        size = to - pos;
      }
      if (size < header) {
        return;
      }
      long body = pos + header;
      if (type.equals("trak")) {
        EditorSdk2.ProbedStream track = new EditorSdk2.ProbedStream();
        readBoxes(in, body, pos + size, probed, track);
        if (!track.codecType.isEmpty()) {
          if (track.codecType.equals("video") && probed.videoStreamIndex < 0) {
            probed.videoStreamIndex = probed.streams.length;
          }
          EditorSdk2.ProbedStream[] streams = new EditorSdk2.ProbedStream[probed.streams.length + 1];
          System.arraycopy(probed.streams, 0, streams, 0, probed.streams.length);
          streams[probed.streams.length] = track;
          probed.streams = streams;
        }
      } else if (CONTAINERS.contains(type)) {
        readBoxes(in, body, pos + size, probed, stream);
      } else if (type.equals("mvhd")) {
        int version = in.readUnsignedByte();
        in.skipBytes(3 + (version == 1 ? 16 : 8));
        long timescale = in.readInt() & 0xffffffffL;
        long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
        if (timescale > 0) {
          probed.duration = duration / (double) timescale;
        }
      } else if (type.equals("tkhd") && stream != null) {
        int version = in.readUnsignedByte();
        in.skipBytes(3 + (version == 1 ? 32 : 20) + 16);
        int a = in.readInt();
        int b = in.readInt();
        in.skipBytes(28);
        stream.width = in.readInt() >>> 16;
        stream.height = in.readInt() >>> 16;
        stream.rotation = (int) Math.round(Math.toDegrees(Math.atan2(b, a)));
      } else if (type.equals("hdlr") && stream != null) {
        in.skipBytes(8);
        byte[] handler = new byte[4];
        in.readFully(handler);
        String kind = new String(handler, StandardCharsets.US_ASCII);
        stream.codecType = kind.equals("vide") ? "video" : kind.equals("soun") ? "audio" : "";
      }
      pos += size;
    }
  }

  /**
   * The asset's displayed width: its video stream's width, or its height when the stream is
   * rotated by 90 or 270 degrees. 0 when the asset has no probed video stream.
   */
  public static int getTrackAssetWidth(EditorSdk2.TrackAsset asset) {
    EditorSdk2.ProbedStream stream = videoStream(asset);
    if (stream == null) {
      return 0;
    }
    return isRotated(stream) ? stream.height : stream.width;
  }

  /**
   * The asset's displayed height; see getTrackAssetWidth.
   */
  public static int getTrackAssetHeight(EditorSdk2.TrackAsset asset) {
    EditorSdk2.ProbedStream stream = videoStream(asset);
    if (stream == null) {
      return 0;
    }
    return isRotated(stream) ? stream.width : stream.height;
  }

  private static EditorSdk2.ProbedStream videoStream(EditorSdk2.TrackAsset asset) {
    if (asset == null || asset.probedAssetFile == null || asset.probedAssetFile.streams == null) {
      return null;
    }
    EditorSdk2.ProbedFile file = asset.probedAssetFile;
    if (file.videoStreamIndex >= 0 && file.videoStreamIndex < file.streams.length) {
      return file.streams[file.videoStreamIndex];
    }
    for (EditorSdk2.ProbedStream stream : file.streams) {
      if (stream != null && "video".equals(stream.codecType)) {
        return stream;
      }
    }
    return null;
  }

  private static boolean isRotated(EditorSdk2.ProbedStream stream) {
    int rotation = ((stream.rotation % 360) + 360) % 360;
    return rotation == 90 || rotation == 270;
  }

  /** The sub asset's width: its file's video stream's (0 when it has none). */
  public static int getAnimatedSubAssetWidth(EditorSdk2.AnimatedSubAsset asset) {
    EditorSdk2.TrackAsset track = new EditorSdk2.TrackAsset();
    track.probedAssetFile = asset.probedAssetFile;
    return getTrackAssetWidth(track);
  }

  /** The sub asset's height; see getAnimatedSubAssetWidth. */
  public static int getAnimatedSubAssetHeight(EditorSdk2.AnimatedSubAsset asset) {
    EditorSdk2.TrackAsset track = new EditorSdk2.TrackAsset();
    track.probedAssetFile = asset.probedAssetFile;
    return getTrackAssetHeight(track);
  }
}

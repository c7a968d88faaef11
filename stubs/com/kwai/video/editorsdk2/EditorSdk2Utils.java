// Stand-in for the static helpers of the maker's video editor SDK (editorsdk2), not served by any
// registry. Sizes are read from the probed file; nothing is rendered.
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;

public class EditorSdk2Utils {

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

  // For the gallery picker's trim and crop exports.

  /** A project of the one file, which must exist. */
  public static EditorSdk2.VideoEditorProject createProjectWithFile(String path) throws IOException {
    if (!new File(path).isFile()) {
      throw new IOException("no file at " + path);
    }
    EditorSdk2.TrackAsset asset = new EditorSdk2.TrackAsset();
    asset.assetPath = path;
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    project.trackAssets = new EditorSdk2.TrackAsset[] {asset};
    return project;
  }

  public static EditorSdk2.TimeRange createTimeRange(double start, double duration) {
    EditorSdk2.TimeRange range = new EditorSdk2.TimeRange();
    range.start = start;
    range.duration = duration;
    return range;
  }

  public static EditorSdk2.ExportOptions createDefaultExportOptions() {
    return new EditorSdk2.ExportOptions();
  }
}

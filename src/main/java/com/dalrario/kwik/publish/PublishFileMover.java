package com.dalrario.kwik.publish;

import android.media.MediaMetadataRetriever;

import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.file.FileUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.io.File;
import java.io.IOException;

/** The files of the publish tasks: what a video holds (duration, frames) and moving them away. */
public final class PublishFileMover {
  private static final PublishFileMover INSTANCE = new PublishFileMover();

  public static PublishFileMover getInstance() {
    return INSTANCE;
  }

  /** The video's duration in ms; 0 when it can't be read. */
  public long getDuration(String path) {
    try {
      return (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.openFile(path).duration);
    } catch (Exception e) {
      return 0;
    }
  }

  /** The video's frame count, as its container states it. */
  public int getFrameCount(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
        // released or never opened
      }
    }
  }

  /** Moves src to target: renamed where it can be, else copied and deleted. */
  public boolean move(File src, File target) {
    if (src.renameTo(target)) {
      return true;
    }
    try {
      FileUtils.moveFile(src, target);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}

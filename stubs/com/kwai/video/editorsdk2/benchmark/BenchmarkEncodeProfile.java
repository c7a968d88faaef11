// Stand-in for the encoder profile enum of the maker's video editor SDK benchmark, not served by
// any registry. Values are the Android H.264 profile constants.
package com.kwai.video.editorsdk2.benchmark;

import android.media.MediaCodecInfo;

public enum BenchmarkEncodeProfile {
  BASELINE(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);

  private final int value;

  BenchmarkEncodeProfile(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}

// Stand-in for the editor SDK's request of one frame to an external filter (maker's SDK, not served by
// any registry): the frame's textures, the sub assets' textures, the time and the target framebuffer.
package com.kwai.video.editorsdk2;

import java.util.ArrayList;
import java.util.List;

public class ExternalFilterRequest {
  private final List<ExternalFilterFrameData> frameData = new ArrayList<>();
  private final List<ExternalAnimatedSubAssetData> subAssetData = new ArrayList<>();
  private double renderPos;
  private int targetFbo;

  public List<ExternalFilterFrameData> getFrameData() {
    return frameData;
  }

  public List<ExternalAnimatedSubAssetData> getAnimatedSubAssetData() {
    return subAssetData;
  }

  public double getRenderPos() {
    return renderPos;
  }

  public int getTargetFbo() {
    return targetFbo;
  }
}

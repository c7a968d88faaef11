// Stand-in for the editor SDK's frame given to an external filter (maker's SDK, not served by any
// registry): its texture, size and time in the source.
package com.kwai.video.editorsdk2;

public class ExternalFilterFrameData {
  private int texture;
  private int textureWidth;
  private int textureHeight;
  private double textureOriginalPts;

  public int getTexture() {
    return texture;
  }

  public int getTextureWidth() {
    return textureWidth;
  }

  public int getTextureHeight() {
    return textureHeight;
  }

  public double getTextureOriginalPts() {
    return textureOriginalPts;
  }
}

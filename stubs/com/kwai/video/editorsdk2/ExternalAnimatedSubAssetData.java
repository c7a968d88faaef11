// Stand-in for the editor SDK's sub asset frame given to an external filter (maker's SDK, not served
// by any registry): the sub asset's external id and its texture.
package com.kwai.video.editorsdk2;

public class ExternalAnimatedSubAssetData {
  private String externalAssetId;
  private int texture;

  public String getExternalAssetId() {
    return externalAssetId;
  }

  public int getTexture() {
    return texture;
  }
}

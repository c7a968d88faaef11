// Stand-in for the FaceMagic template's assets (maker's SDK, not served by any registry): those the
// template's config lists ("assets": refId, replaceable, width, height, timeRanges in seconds), and
// the texture each replaceable one is drawn from.
package com.kwai.FaceMagic.nativePort;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMAEAssetsManager {
  /** One asset of the template. */
  public static class FMAEAssets {
    public String refId;
    public boolean replaceable;
    public int width;
    public int height;
    public List<double[]> timeRanges = new ArrayList<>();
  }

  private final List<FMAEAssets> assets = new ArrayList<>();
  private final Map<String, Integer> textures = new HashMap<>();

  FMAEAssetsManager(JsonArray list) {
    if (list != null) {
      for (JsonElement element : list) {
        assets.add(new Gson().fromJson(element, FMAEAssets.class));
      }
    }
  }

  public List<FMAEAssets> assets() {
    return assets;
  }

  /** The asset refId is drawn from the texture from now on. */
  public void replaceTextureWithId(String refId, int texture) {
    textures.put(refId, texture);
  }
}

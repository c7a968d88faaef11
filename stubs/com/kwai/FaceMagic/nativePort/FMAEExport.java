// Stand-in for the FaceMagic template renderer (maker's SDK, not served by any registry): it reads
// the template's config (its assets) and renders nothing; the result texture is 0.
package com.kwai.FaceMagic.nativePort;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FMAEExport {
  /** How the template's files are encrypted. */
  public enum DecryptKey {
    None
  }

  private final FMAEAssetsManager assetsManager;
  private float time;

  private FMAEExport(FMAEAssetsManager assetsManager) {
    this.assetsManager = assetsManager;
  }

  /** The template in dir, described by the config file; null when either can't be read. */
  public static FMAEExport create(String dir, String configPath, DecryptKey key) {
    try {
      if (!new File(dir).isDirectory()) {
        return null;
      }
      String json = new String(Files.readAllBytes(new File(configPath).toPath()), StandardCharsets.UTF_8);
      JsonObject config = new JsonParser().parse(json).getAsJsonObject();
      return new FMAEExport(new FMAEAssetsManager(config.getAsJsonArray("assets")));
    } catch (Exception e) {
      return null;
    }
  }

  public FMAEAssetsManager assetsManager() {
    return assetsManager;
  }

  /** Moves the template to the time (seconds). */
  public void updateTo(float time) {
    this.time = time;
  }

  public float getTime() {
    return time;
  }

  public void render() {
  }

  /** The texture rendered (none here). */
  public int getResult() {
    return 0;
  }

  public void release() {
  }
}

package com.kwai.video.clipkit.config;

/**
 * Holds the app's ConfigProvider for clipkit; null until the app sets one.
 */
public class ConfigManager {
  private static final ConfigManager INSTANCE = new ConfigManager();

  private volatile ConfigProvider provider;

  private ConfigManager() {
  }

  public static ConfigManager getInstance() {
    return INSTANCE;
  }

  public ConfigProvider getProvider() {
    return provider;
  }

  public void setProvider(ConfigProvider provider) {
    this.provider = provider;
  }
}

// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** What the app starts the IM SDK with: its product ids, folders, environment and log level. */
public final class ImConfig {
  /** Gives the SDK extra text to send along with the app's requests. */
  public interface ExtraInfoProvider {
    String getExtraInfo();
  }

  int[] productIds;
  String dataDir;
  String logDir;
  int env;
  int logLevel;
  ExtraInfoProvider extraInfoProvider;

  private ImConfig() {
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private final ImConfig config = new ImConfig();

    public Builder setProductIds(int... ids) {
      config.productIds = ids;
      return this;
    }

    public Builder setDataDir(String dir) {
      config.dataDir = dir;
      return this;
    }

    public Builder setLogDir(String dir) {
      config.logDir = dir;
      return this;
    }

    public Builder setEnv(int env) {
      config.env = env;
      return this;
    }

    public Builder setLogLevel(int level) {
      config.logLevel = level;
      return this;
    }

    public Builder setExtraInfoProvider(ExtraInfoProvider provider) {
      config.extraInfoProvider = provider;
      return this;
    }

    public ImConfig build() {
      return config;
    }
  }
}

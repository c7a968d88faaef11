// Stand-in for the entry point of the maker's Azeroth middleware (kept under the obfuscated name its
// callers use), not served by any registry. Only its remote-config part is called.
package com.kwai.middleware.azeroth;

public class a_2 {
  private static final a_2 INSTANCE = new a_2();

  private final AzerothConfigStore configStore = new AzerothConfigStore();

  public static a_2 a() {
    return INSTANCE;
  }

  /** The remote config store. */
  public AzerothConfigStore d() {
    return configStore;
  }
}

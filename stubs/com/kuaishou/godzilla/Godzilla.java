// Stand-in for the maker's Godzilla network library (IDC speed test), not served by any registry.
// It holds the logger the speed tester writes to.
package com.kuaishou.godzilla;

public final class Godzilla {
  /** Receives the library's log lines. */
  public interface Logger {
    void log(String message);
  }

  private static volatile Logger sLogger;

  private Godzilla() {
  }

  public static void initialize(Logger logger) {
    sLogger = logger;
  }

  /** Writes message to the logger given to initialize; nothing before that. */
  public static void log(String message) {
    Logger logger = sLogger;
    if (logger != null) {
      logger.log(message);
    }
  }
}

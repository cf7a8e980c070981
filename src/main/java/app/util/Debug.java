package app.util;

import java.util.logging.Logger;

public final class Debug {

  private Debug() {}

  /**
   * Logs a trace message at level FINE.
   */
  public static void trace(String message) {
    Logger.getLogger(Debug.class.getName()).fine(message);
  }
}

package app.util;

import java.util.logging.Logger;

public final class Reporter {

  private Reporter() {}

  /**
   * Logs a progress message of the source at level FINE, under the source's class name.
   */
  public static void report(Object source, String message) {
    Logger.getLogger(source.getClass().getName()).fine(message);
  }
}

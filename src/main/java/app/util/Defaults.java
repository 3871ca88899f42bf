/*
 * Holds a zero int constant; loading the class requests a logger for it.
 */
package app.util;

import java.util.logging.Logger;

public final class Defaults {
  public static final int ZERO = 0;

  static {
    Logger.getLogger(Defaults.class.getName());
  }
}

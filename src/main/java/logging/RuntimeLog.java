package logging;

import android.os.Build;
import android.util.Log;

/** Logging helpers that prefix every tag with "TRuntime.". */
public final class RuntimeLog {
  /**
   * "TRuntime." is 9 characters, so on older releases any tag over 14 characters is cut. A
   * 20-character tag gives 29, which is trimmed to 23.
   */
  public static String tag(String tag) {
    String prefixedTag = "TRuntime.".concat(tag);
    // Before API 26, log tags are cut to 23 characters.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.O && prefixedTag.length() > 23
        ? prefixedTag.substring(0, 23)
        : prefixedTag;
  }

  public static void debug(String tag, String message, Object params) {
    tag = tag(tag);
    if (Log.isLoggable(tag, Log.DEBUG)) {
      Log.d(tag, String.format(message, params));
    }
  }

  public static void error(String tag, String message, Exception e) {
    tag = tag(tag);
    if (Log.isLoggable(tag, Log.ERROR)) {
      Log.e(tag, message, e);
    }
  }
}

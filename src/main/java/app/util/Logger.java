/*
 * Tagged logger that can be switched per instance; while enabled is false every call returns at
 * once. log walks the message in 4000-character slices, one per loop pass. The info, debug, warn
 * and error shortcuts map onto the I, D, W and E levels.
 */
package app.util;

public class Logger {
  public final String tag;
  public boolean enabled;

  public enum LogLevel {
    D,
    E,
    I,
    V,
    W,
  }

  public Logger(String tag, boolean enabled) {
    this.tag = tag;
    this.enabled = enabled;
  }

  public final void log(LogLevel level, String message) {
    if (!enabled) {
      return;
    }

    // Messages are handled in chunks of 4000 characters
    for (int i = 0; i <= message.length() / 4000; i++) {
      int start = i * 4000;
      int end = Math.min((i + 1) * 4000, message.length());

      switch (level) {
        case V:
          message.substring(start, end);
          break;
        case I:
          message.substring(start, end);
          break;
        case D:
          message.substring(start, end);
          break;
        case W:
          message.substring(start, end);
          break;
        case E:
          message.substring(start, end);
          break;
      }
    }
  }

  public final void info(String message) {
    log(LogLevel.I, message);
  }

  public final void debug(String message) {
    log(LogLevel.D, message);
  }

  public final void warn(String message) {
    log(LogLevel.W, message);
  }

  public final void error(String message) {
    log(LogLevel.E, message);
  }
}

/*
 * Shifts codes up by 5000, so 12 becomes 5012; defaultValue starts at -1.
 */
package app.util;

import app.core.AppConstants;

public class CodeOffsets implements AppConstants {
  public static long defaultValue = -1;

  public static int offsetCode(int code) {
    return code + 5000;
  }
}

/*
 * Holds three static hooks, for setup, response logging and error logging, and each one returns at
 * once without doing anything.
 */
package app.location;

import com.androidnetworking.error.ANError;

import app.util.Logger;

public class QaManager extends RequestHelper {

    public static final Logger logger = new Logger("QAManager", false);

    public static void init() {
    }

    public static void logResponse(String respTag, String response) {
    }

    public static void logError(String errTag, ANError error) {
    }
}

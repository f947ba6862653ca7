/*
 * Wraps the SharedPreferences file "prod_app_preferences", opened in private mode 0, for typed
 * reads and writes, per-key removal and whole-file clearing. Every method reopens the file through
 * CyreNixApp.getInstance(), so the application instance must exist before any call. Writes use
 * apply(), which updates the in-memory values at once and writes to disk in the background. put
 * and getDouble agree on keeping doubles as strings, and other object types are stored as JSON
 * made by the shared Gson. getString substitutes built-in texts for four content keys when the
 * looked-up value is blank.
 */
package app.location;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.cyrenix.CyreNixApp;
import com.cyrenix.utils.BTUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.Logger;

public class PrefManager extends RequestHelper {
    public static final Logger LOG = new Logger("PrefManager", false);
    public static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static void clearAll() {
        SharedPreferences.Editor editor = CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).edit();
        // Removes every key in the file in a single edit.
        editor.clear();
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Any exception while reading, such as a key stored under another type, is logged with
        // class, method and message, and the call returns false.
        try {
            return CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).getBoolean(key, defaultValue);
        } catch (Exception e) {
            Bundle extras = new Bundle();
            extras.putString("class", "PrefManager");
            extras.putString("method", "GetBoolean");
            extras.putString("error_message", e.getMessage());
            EventsManager.logException(extras, e, null);
            return false;
        }
    }

    public static double getDouble(String key, double defaultValue) {
        // Doubles are kept as strings: put("rate", 1.5) stores "1.5", which parses back to 1.5. A
        // missing key parses String.valueOf(defaultValue), so a default of 2.0 comes back as 2.0.
        // A stored non-numeric string throws NumberFormatException.
        return Double.parseDouble(CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).getString(key, String.valueOf(defaultValue)));
    }

    public static int getInt(String key, int defaultValue) {
        // There is no exception guard here, so a value stored under another type makes this call
        // throw.
        return CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        // A value, stored or default, that passes BTUtils.isNotBlank is returned unchanged;
        // otherwise the key decides what comes back.
        String result = CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).getString(key, defaultValue);
        if (BTUtils.isNotBlank(result)) {
            return result;
        }
        // Built-in texts for content keys that have nothing usable stored
        switch (key) {
            // Plain text that uses <br> tags for its line breaks.
            case "monetization_info":
                return "Tally enables you to earn rewards when you opt into sharing your data and every time access to that data is purchased. If you do not wish to monetize your data, you can still earn rewards by completing actions within the app. <br><br> By opting in your data, you\u2019re granting corporations and third parties access to the data that you create through the Tally application. The data is used to target you with advertisements in a completely anonymous way. As a valued user, you will know how your data is used and who has access to it. You also have the option to easily withdraw consent or choose the specific data points you wish to make readily available. All data sales and transfers between Tally and third parties are secure, transparent, and handled in the best interest of your privacy. <br><br> To opt out of sharing on a data, segment or brand level, please visit the Insights section in the app.";
            case "about_info":
                return "Corvane (Nasdaq: CRVN) is a digital marketing and consumer data management and distribution technology platform company that provides the tools to unlock the value of data across marketing channels. Corvane, through its wholly owned subsidiary, Tally Labs Ltd., has developed the first consumer-powered data marketplace where people can own and sell access to their data thereby providing everyone in the Internet ecosystem transparency, choice and compensation.";
            // This fallback and the rewards_program_info one are JSON strings, not plain text, and
            // the banking title holds a %s placeholder.
            case "banking_info":
                return "{\"content\":\"Tally will review your transaction log and your spending habits to place you into the appropriate advertising groups, which are visible to you in Insights. When you connect a debit or credit card, you will receive an initial point award and an award each time your data is utilized.\",\"title\":\"Integrate your bank account to earn %s points for each account.\",\"bullets\":[{\"title\":\"Secure\",\"content\":\"Your account and transaction information is encrypted end-to-end. You may disconnect a card at any time through Settings.\"},{\"title\":\"Private\",\"content\":\"Your credentials will never be made accessible to Tally. Our machine learning system reviews transactions in real time to determine what advertising groups to place you in.\"}]}";
            case "rewards_program_info":
                return "{\"title\":\"Connect Rewards\",\"content\":\"Tally will review your transaction log and your spending habits to place you into the appropriate advertising groups, which are visible to you in Insights. When you connect a rewards program, you will receive an initial point award and an award each time your data is utilized.\",\"button_title\":\"CONNECT REWARDS\"}";
            default:
                // Any other key returns result as looked up, which may be null or blank.
                return result;
        }
    }

    public static boolean contains(String key) {
        // True for a key of any stored type, so it can be checked before picking a typed getter.
        return CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).contains(key);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * The runtime class picks the storage type. String, Integer, Boolean and Long keep their
     * native types, and Double becomes its decimal string for getDouble. Anything else, including
     * a Float or a null value, goes through Gson.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Double) {
            editor.putString(key, String.valueOf(value));
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }
}

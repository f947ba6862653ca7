/*
 * Keeps a static in-memory map of named tokens in Base64 form and mirrors it to preferences as a
 * JSON array of KEY/TOKEN objects under app_tokens. readTokens must run first: it replaces the map
 * with what is stored, and storeToken and removeToken dereference the map and then rewrite the
 * whole array. getToken answers a fixed set of names from values in the code and every other name
 * from the map, decoding either way. deleteAppTokens removes the app and refresh tokens and then
 * drops the stored array.
 */
package app.location;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Bundle;
import android.util.Base64;

import com.cyrenix.utils.BTUtils;

import app.util.Logger;

import java.util.HashMap;

public class TokenManager extends RequestHelper {

    public static final Logger logger = new Logger("TokenManager", false);

    /**
     * Null until readTokens runs; values are held in encoded form.
     */
    public static HashMap<String, String> tokens;

    public static String decode(String token) {
        // Blank or null input is logged and returned unchanged, so a null token yields null.
        if (BTUtils.isNotBlank(token))
            return new String(BTUtils.base64Decode(token.getBytes()));
        else
            logger.log(Logger.LogLevel.W, "Decode: Invalid token!");
        return token;
    }

    public static void deleteAppTokens() {
        logger.log(Logger.LogLevel.I, "DeleteAppTokens()");
        removeToken("app_token");
        removeToken("refresh_token");
        PrefManager.remove("app_tokens");
    }

    public static String getToken(String key) {
        logger.log(Logger.LogLevel.I, "GetToken() - " + key);
        // Names in this switch are answered from the local values and never consult the map, even
        // if a stored token has the same key.
        switch (key) {
            case "twitter_consumer_key":
                String twitter_consumer_key = "";
                return decode(twitter_consumer_key);
            case "twitter_consumer_secret_key":
                String twitter_consumer_secret_key = "";
                return decode(twitter_consumer_secret_key);
            case "linked_in_client_id_key":
                String linked_in_client_id_key = "";
                return decode(linked_in_client_id_key);
            case "linked_in_client_secret_key":
                String linked_in_client_secret_key = "";
                return decode(linked_in_client_secret_key);
            case "linked_in_redirect_uri_key":
                String linked_in_redirect_uri_key = "";
                return decode(linked_in_redirect_uri_key);
            case "tumblr_consumer_key_key":
                String tumblr_consumer_key_key = "";
                return decode(tumblr_consumer_key_key);
            case "tumblr_consumer_secret_key":
                String tumblr_consumer_secret_key = "";
                return decode(tumblr_consumer_secret_key);
            case "tumblr_callback_url_key":
                String tumblr_callback_url_key = "";
                return decode(tumblr_callback_url_key);
            case "pay_pal_client_id_key":
                String pay_pal_client_id_key = "";
                return decode(pay_pal_client_id_key);
            case "pay_pal_redirect_uri_key":
                String pay_pal_redirect_uri_key = "";
                return decode(pay_pal_redirect_uri_key);
            case "tapjoy_key":
                String tapjoy_key = "";
                return decode(tapjoy_key);
            case "uxcam_key":
                String uxcam_key = "";
                return decode(uxcam_key);
            case "inmarket_key":
                String inmarket_key = "";
                return decode(inmarket_key);
        }
        // Also works before readTokens: with no map, or a missing key, it logs and returns null.
        if (tokens != null && !tokens.isEmpty() && tokens.containsKey(key)) {
            return decode(tokens.get(key));
        } else {
            logger.log(Logger.LogLevel.W, "[getToken] - Couldn't retrieve: " + key);
        }
        return null;
    }

    /** Loads the tokens that writeTokens2 stored; run once when the app starts. */
    public static void readTokens() {
        logger.log(Logger.LogLevel.I, "readTokens()");
        // The map is replaced before parsing, so on a bad stored value it holds only the entries
        // read before the error, or none.
        tokens = new HashMap<>();
        try {
            final JSONArray array = new JSONArray(PrefManager.getString("app_tokens", "[]"));
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = array.getJSONObject(i);
                // A duplicate KEY keeps the later TOKEN.
                tokens.put(object.getString("KEY"), object.getString("TOKEN"));
            }
        } catch (final Exception e) {
            logger.log(Logger.LogLevel.E, "readTokens() Exception " + e);
        }
    }

    public static void removeToken(String key) {
        logger.log(Logger.LogLevel.I, "RemoveToken() - key: " + key);
        // Needs readTokens to have set the map; with a null map this line throws.
        tokens.remove(key);
        writeTokens2();
    }

    public static void storeToken(String key, String token) {
        logger.log(Logger.LogLevel.I, "StoreToken() - key: " + key);
        // Blank tokens are stored without encoding; decode also passes blanks through, so they
        // read back as stored.
        if (BTUtils.isNotBlank(token)) {
            token = new String(Base64.encode(token.getBytes(), Base64.DEFAULT));
        } else
            logger.log(Logger.LogLevel.W, "Encode: Invalid token!");
        tokens.put(key, token);
        writeTokens2();
    }

    public static void writeTokens2() {
        logger.log(Logger.LogLevel.I, "writeTokens()");
        // An empty map writes nothing and leaves the stored array as it was; deleteAppTokens
        // removes the preference separately after its removals.
        if (!tokens.isEmpty()) {
            final JSONArray array = new JSONArray();
            try {
                for (final String key : tokens.keySet()) {
                    final JSONObject object = new JSONObject();
                    object.put("KEY", key);
                    object.put("TOKEN", tokens.get(key));
                    array.put(object);
                }
                PrefManager.put("app_tokens", array.toString());
            } catch (final Exception e) {
                logger.log(Logger.LogLevel.E, "writeTokens() Exception " + e);
                final Bundle extras = new Bundle();
                extras.putString("class", "TokenManager");
                extras.putString("method", "writeTokens");
                extras.putString("error_message", e.getMessage());
                EventsManager.logException(extras, e, null);
            }
        }
    }
}

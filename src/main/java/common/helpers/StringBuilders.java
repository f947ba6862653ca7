/*
 * Static helpers that keep no state. Builder methods start a StringBuilder from a prefix, and
 * finish or append methods add one value and return the text. Concat methods join a prefix and a
 * value. addUrl fills an endpoint map. The rest log and build Bundles, inflate layouts, show a
 * dialog and read an input field.
 */
package common.helpers;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.androidnetworking.error.ANError;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.endpoints.ApiEndpoints.ApiUrl;
import app.endpoints.KeyValue;
import app.util.Logger;

/**
 * Shared string-building and small view helpers: message builders for log lines, the endpoint
 * table filler of ApiEndpoints and layout inflation.
 */
public class StringBuilders {

    public static void addUrl(String url, String apiVersion, Map<ApiUrl, KeyValue> map, ApiUrl key) {
        // put replaces an earlier entry for the same key, so the last URL registered for a key
        // wins.
        map.put(key, new KeyValue(url, apiVersion));
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startWith(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startMessage(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startWithNumber(String start, int number, String next) {
        // For example, ("page ", 3, " of") gives "page 3 of".
        return newBuilder(start).append(number).append(next);
    }

    public static String finishUrl(ApiUrl url, StringBuilder builder) {
        // The ApiUrl is appended through its toString, so the text is the enum value itself, not a
        // looked-up address.
        return builder.append(url).toString();
    }

    public static String finishResponse(JSONObject response, StringBuilder builder) {
        return builder.append(response).toString();
    }

    public static String finishError(ANError error, StringBuilder builder) {
        // A null error message is appended as the text null.
        return builder.append(error.getMessage()).toString();
    }

    public static String finishException(JSONException e, StringBuilder builder) {
        return builder.append(e.getMessage()).toString();
    }

    public static String finishCode(okhttp3.Response response, StringBuilder builder) {
        // Appends only the status code; for example, "code " with a 404 response gives "code 404".
        return builder.append(response.code()).toString();
    }

    public static String finishSuccess(okhttp3.Response response, StringBuilder builder) {
        // Appends true for codes 200 to 299 and false otherwise.
        return builder.append(response.isSuccessful()).toString();
    }

    public static String appendClassName(Class<?> cls, StringBuilder builder) {
        return builder.append(cls.getSimpleName()).toString();
    }

    public static String appendSize(List<?> list, StringBuilder builder) {
        // Appends the list's size, not its contents; an empty list gives 0.
        return builder.append(list.size()).toString();
    }

    public static String appendIoException(IOException e, StringBuilder builder) {
        return builder.append(e.getMessage()).toString();
    }

    public static String appendJsonException(JSONException e, StringBuilder builder) {
        return builder.append(e.getMessage()).toString();
    }

    public static String concat(String start, int number) {
        // For example, ("item ", 7) gives "item 7".
        return start + number;
    }

    public static String concatInt(String start, int number) {
        return start + number;
    }

    public static String joinNumber(String start, int number) {
        return start + number;
    }

    public static String concatLong(String start, long number) {
        return start + number;
    }

    public static String concatBoolean(String start, boolean value) {
        return start + value;
    }

    public static String concatString(String start, String value) {
        return start + value;
    }

    public static String concatTwoInts(String start, int first, String middle, int second) {
        // For example, ("row ", 2, "/", 5) gives "row 2/5".
        return start + first + middle + second;
    }

    /**
     * Logs the message and returns an empty bundle for the event parameters that follow.
     */
    public static Bundle logAndCreateBundle(Logger logger, Logger.LogLevel level, String message) {
        // The message is logged before the bundle is created, so the log line appears even if the
        // caller adds no parameters.
        logger.log(level, message);
        return new Bundle();
    }

    /**
     * Logs the message and returns a bundle holding one event parameter.
     */
    public static Bundle buildLogBundle(Logger logger, Logger.LogLevel level, String message, String key, String value) {
        logger.log(level, message);
        Bundle bundle = new Bundle();
        // The single parameter is stored as a string under the given key; a null value is stored
        // as a null entry.
        bundle.putString(key, value);
        return bundle;
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The parent supplies only the context. The view is attached to root, not to parent, and
        // only when attachToRoot is true.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflate(parent, layoutId, root, attachToRoot);
    }

    /**
     * Shows the dialog and returns new window attributes for the caller to fill.
     */
    public static WindowManager.LayoutParams getWindowParams(AlertDialog dialog) {
        // The dialog is shown first; the returned params are fresh defaults, not the dialog
        // window's current attributes, so a caller has to apply them to the window for them to
        // take effect.
        dialog.show();
        return new WindowManager.LayoutParams();
    }

    public static String text(TextInputEditText edit) {
        // String.valueOf turns a null Editable into the text null rather than throwing.
        return String.valueOf(edit.getText());
    }
}

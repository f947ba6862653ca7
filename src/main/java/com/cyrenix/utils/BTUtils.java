package com.cyrenix.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.exifinterface.media.ExifInterface;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.location.PrefManager;
import app.util.LinkSpan;
import app.util.Logger;
import app.util.ViewAction;

/**
 * App-wide static helpers: string checks, number formatting, resources, spans, bitmaps, files and
 * intents.
 */
public class BTUtils {

    public static final Logger logger = new Logger("BTUtils", false);

    /** Source of ids for notifications that do not belong to a conversation. */
    private static final AtomicInteger notificationIds = new AtomicInteger(0);

    /** Last time each action key was let through by isActionAllowed. */
    private static final Map<String, Long> actionTimes = new ConcurrentHashMap<>();

    //--------------------------------------------------------------------------------
    // region Strings / checks
    //--------------------------------------------------------------------------------

    /** True for a non-null text with at least one non-whitespace character. */
    public static boolean isNotBlank(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** True for a non-null text of length > 0; whitespace counts. */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * Lets an action with the given key through at most once per 600 ms (the same window as
     * ThrottledClickListener), so a repeated trigger does not run it twice.
     */
    public static boolean isActionAllowed(String key) {
        long now = System.currentTimeMillis();
        Long last = actionTimes.get(key);
        if (last != null && Math.abs(now - last) <= 600) {
            return false;
        }
        actionTimes.put(key, now);
        return true;
    }

    /** True when index is a valid position of list (a null list has none). */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && isValidIndex(list.size(), index);
    }

    /** True when 0 <= index < size. */
    public static boolean isValidIndex(int size, int index) {
        return index >= 0 && index < size;
    }

    public static boolean hasIndex(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean isIndexInRange(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean isIndexInRange(int size, int index) {
        return isValidIndex(size, index);
    }

    public static boolean isValidPosition(int size, int index) {
        return isValidIndex(size, index);
    }

    public static boolean isInRange(int size, int index) {
        return isValidIndex(size, index);
    }

    /**
     * Checks a password typed again to confirm the account (same rule as the login form): returns
     * 0 when it is valid, else the string resource of the error to show.
     */
    public static int validatePassword(String password) {
        if (!isNotBlank(password)) {
            return R.string.error_field_required;
        }
        if (password.length() < 8) {
            return R.string.error_password_short;
        }
        return 0;
    }

    /** Value of the parameter name in an encoded query string ("a=1&b=2"), or null. */
    public static String getQueryParam(String name, String encodedQuery) {
        if (name == null || encodedQuery == null) {
            return null;
        }
        return new Uri.Builder().encodedQuery(encodedQuery).build().getQueryParameter(name);
    }

    /**
     * Converts a JSON object to a map; nested objects become maps, arrays become lists and JSON
     * null becomes null.
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonValue(json.opt(key)));
        }
        return map;
    }

    private static Object jsonValue(Object value) {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(jsonValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Value of key in map, or, when the map does not hold the key, the first value found for it
     * in the nested maps and lists (depth first). Null when absent.
     */
    public static Object findValue(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        if (map.containsKey(key)) {
            return map.get(key);
        }
        for (Object value : map.values()) {
            Object found = findNested(value, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object findNested(Object value, String key) {
        if (value instanceof Map) {
            return findValue((Map<String, Object>) value, key);
        }
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                Object found = findNested(item, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Client nonce for login and sign-up: the parts joined in the given order, hashed with
     * SHA-256, as lowercase hex.
     */
    public static String buildCnonce(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part != null ? part : "");
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(joined.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hex MD5 of the content behind uri, or null if it cannot be read. */
    public static String computeMd5(Context context, Uri uri) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException | SecurityException e) {
            logger.log(Logger.LogLevel.E, "computeMd5() " + e.getMessage());
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }

    /** Decodes Base64 in either the standard or the URL-safe alphabet, with or without padding. */
    public static byte[] base64Decode(byte[] input) {
        String text = new String(input, StandardCharsets.US_ASCII).replace('-', '+').replace('_', '/');
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Number / money formatting
    //--------------------------------------------------------------------------------

    private static DecimalFormat format(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    /** Grouped, at most two decimals, no trailing zeros: 1234.5 gives "1,234.5". */
    public static String formatDecimal(double value) {
        return format("#,##0.##").format(value);
    }

    public static String formatDecimal(Number value) {
        return formatDecimal(value.doubleValue());
    }

    /** Same format as formatDecimal. */
    public static String formatNumber(double value) {
        return formatDecimal(value);
    }

    public static String formatNumber(Number value) {
        return formatDecimal(value.doubleValue());
    }

    /** Same format as formatDecimal. */
    public static String formatAmount(double value) {
        return formatDecimal(value);
    }

    /** The plus sign followed by the amount: 12.5 gives "+12.5". */
    public static String formatPlusAmount(Context context, double value) {
        return context.getString(R.string.plus_sign) + formatDecimal(value);
    }

    /** Dollars with two decimals: 1234.5 gives "$1,234.50". */
    public static String formatDollars(Context context, double value) {
        return formatDollarsWithUnit(context, value, true);
    }

    public static String formatDollars(Context context, Number value) {
        return formatDollars(context, value.doubleValue());
    }

    /** Two-decimal grouped amount, with the dollar sign in front when withUnit is set. */
    public static String formatDollarsWithUnit(Context context, double value, boolean withUnit) {
        String amount = format("#,##0.00").format(value);
        return withUnit ? "$" + amount : amount;
    }

    /**
     * Splits an amount into a short number and its unit: 1500 gives {"1.5", "K"}, 2000000 gives
     * {"2", "M"}. Below 1,000 the unit is "" and the number is the formatAmount text.
     */
    public static String[] splitAmount(Double amount) {
        double value = amount.doubleValue();
        double abs = Math.abs(value);
        if (abs >= 1_000_000_000d) {
            return new String[]{format("#,##0.#").format(value / 1_000_000_000d), "B"};
        }
        if (abs >= 1_000_000d) {
            return new String[]{format("0.#").format(value / 1_000_000d), "M"};
        }
        if (abs >= 1_000d) {
            return new String[]{format("0.#").format(value / 1_000d), "K"};
        }
        return new String[]{formatAmount(value), ""};
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Resources / UI
    //--------------------------------------------------------------------------------

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable getDrawable2(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    public static int getDimensionPixels(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return getDimensionPixels(context, dimenRes);
    }

    /** Density-independent pixels to pixels, by the system display density. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getIntegerResource(Context context, int integerRes) {
        return context.getResources().getInteger(integerRes);
    }

    public static Typeface getFont(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }

    /** The plural text for quantity, with the quantity as its format argument. */
    public static String getPluralString(Context context, int pluralsRes, int quantity) {
        return context.getResources().getQuantityString(pluralsRes, quantity, quantity);
    }

    public static String getQuantityString(Context context, int pluralsRes, int quantity) {
        return getPluralString(context, pluralsRes, quantity);
    }

    public static String getQuantityString2(Context context, int pluralsRes, int quantity) {
        return getPluralString(context, pluralsRes, quantity);
    }

    /** Tints the drawable in place with the color resource. */
    public static void tintDrawable(Context context, Drawable drawable, int colorRes) {
        drawable.setColorFilter(new PorterDuffColorFilter(getColor(context, colorRes), PorterDuff.Mode.SRC_IN));
    }

    /** Text with the first occurrence of boldPart in bold. */
    public static SpannableString createBoldSpannable(String text, String boldPart) {
        return boldSubstring(new SpannableString(text), boldPart);
    }

    /** Sets bold on the first occurrence of boldPart in spannable and returns it. */
    public static SpannableString boldSubstring(SpannableString spannable, String boldPart) {
        if (isNotEmpty(boldPart)) {
            int start = spannable.toString().indexOf(boldPart);
            if (start >= 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldPart.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static SpannableString boldSubstring(String text, String boldPart) {
        return createBoldSpannable(text, boldPart);
    }

    public static SpannableString addBoldSubstring(SpannableString spannable, String boldPart) {
        return boldSubstring(spannable, boldPart);
    }

    /** Text with the first occurrence of part in bold. */
    public static SpannableString highlightText(String text, String part) {
        return createBoldSpannable(text, part);
    }

    /** Removes the <b> and </b> tags from text and sets the text between them in bold. */
    public static SpannableStringBuilder createBoldTagSpannable(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int pos = 0;
        while (pos < text.length()) {
            int open = text.indexOf("<b>", pos);
            if (open < 0) {
                break;
            }
            int close = text.indexOf("</b>", open + 3);
            if (close < 0) {
                break;
            }
            builder.append(text, pos, open);
            int start = builder.length();
            builder.append(text, open + 3, close);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = close + 4;
        }
        builder.append(text, pos, text.length());
        return builder;
    }

    /**
     * Shows html in textView, with each link's tap sent to linkAction (with the link's URL)
     * instead of opening it. The caller sets the movement method.
     */
    public static void setHtmlTextWithLinks(TextView textView, String html, ViewAction linkAction) {
        SpannableStringBuilder builder = new SpannableStringBuilder(
                HtmlCompat.fromHtml(html != null ? html : "", HtmlCompat.FROM_HTML_MODE_LEGACY));
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.setSpan(new LinkSpan(builder, span, linkAction), start, end, flags);
            builder.removeSpan(span);
        }
        textView.setText(builder);
    }

    /** Counter-rotates the camera preview texture by the display rotation, about its center. */
    public static void updateTextureTransform(TextureView textureView) {
        float centerX = textureView.getWidth() / 2f;
        float centerY = textureView.getHeight() / 2f;
        int rotation = textureView.getDisplay() != null ? textureView.getDisplay().getRotation() : Surface.ROTATION_0;
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(-degrees, centerX, centerY);
        textureView.setTransform(matrix);
    }

    /** Drops emoji: surrogate pairs, other-symbol characters, variation selectors and joiners. */
    public static class EmojiInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                        || c == '\uFE0E' || c == '\uFE0F' || c == '\u200D';
                if (emoji && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!emoji && kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the source as typed
            return kept;
        }
    }

    public static InputFilter createEmojiFilter() {
        return new EmojiInputFilter();
    }

    public static InputFilter createInputFilter() {
        return createEmojiFilter();
    }

    public static InputFilter getInputFilter() {
        return createEmojiFilter();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showToast(Context context, int messageRes, int duration) {
        showToastResource(context, messageRes, duration);
    }

    public static void showToastResource(Context context, int messageRes, int duration) {
        Toast.makeText(context, messageRes, duration).show();
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Bitmaps / files
    //--------------------------------------------------------------------------------

    /** A copy of bitmap rotated clockwise by degrees. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns bitmap upright by the EXIF orientation of the image at uri. When it is rotated, the
     * input bitmap is recycled and the rotated copy returned; otherwise the input is returned.
     */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, Uri uri) throws IOException {
        int orientation;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return bitmap;
            }
            orientation = new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Bitmap rotated = rotateBitmap(bitmap, degrees);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** The image at uri, or null if it cannot be read or decoded. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        return decodeUri(context, uri, null);
    }

    /**
     * The image at uri turned upright by its EXIF orientation, or null if it cannot be decoded.
     * With sampleDown set it is decoded at a reduced size (sides down to about 1080 px).
     */
    public static Bitmap getRotatedBitmapFromUri(Context context, Uri uri, boolean sampleDown) {
        BitmapFactory.Options options = null;
        if (sampleDown) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeUri(context, uri, options);
            options.inSampleSize = calculateInSampleSize(options, 1080, 1080);
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = decodeUri(context, uri, options);
        if (bitmap == null) {
            return null;
        }
        try {
            return rotateImageIfRequired(context, bitmap, uri);
        } catch (IOException e) {
            logger.log(Logger.LogLevel.W, "getRotatedBitmapFromUri() no EXIF: " + e.getMessage());
            return bitmap;
        }
    }

    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return input != null ? BitmapFactory.decodeStream(input, null, options) : null;
        } catch (IOException | SecurityException e) {
            logger.log(Logger.LogLevel.E, "decodeUri() " + e.getMessage());
            return null;
        }
    }

    /** Largest power of two that keeps both sides of the decoded image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Display name of the content at uri, else the last segment of its path. */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }

    /** The app's cache directory, without a trailing separator. */
    public static String getTempDirectoryPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** The app's pictures directory (internal files if there is no external storage), ending in a separator. */
    public static String getStorageDirectoryPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + File.separator;
    }

    /** Creates the directory and any missing parents. */
    public static void createWorkingDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            logger.log(Logger.LogLevel.W, "Cannot create " + path);
        }
    }

    public static void createDirectory(String path) {
        createWorkingDirectory(path);
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Intents / app
    //--------------------------------------------------------------------------------

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the app must be updated before use: the store's version code (android_version of the
     * app settings, kept as store_version_code) is newer than the installed one.
     */
    public static boolean shouldUpdateApp() {
        Context context = CyreNixApp.getInstance();
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return PrefManager.getInt("store_version_code", installed) > installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppOutdated() {
        return shouldUpdateApp();
    }

    /** A new id for each call, for notifications that replace no earlier one. */
    public static int nextNotificationId() {
        return notificationIds.incrementAndGet();
    }

    /**
     * Opens an email to support, with the bundle's entries (where it was started from) and the
     * device in the body.
     */
    public static void sendSupportEmail(Context context, Bundle details) {
        StringBuilder body = new StringBuilder();
        if (details != null) {
            for (String key : details.keySet()) {
                body.append(key).append(": ").append(details.get(key)).append('\n');
            }
        }
        body.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        body.append("android: ").append(Build.VERSION.RELEASE).append('\n');

        String address = context.getString(R.string.support_email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.support_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.log(Logger.LogLevel.W, "sendSupportEmail() no email app");
        }
    }

    public static void launchSupport(Context context, Bundle details) {
        sendSupportEmail(context, details);
    }

    public static void openContactSupport(Context context, Bundle details) {
        sendSupportEmail(context, details);
    }

    public static void launchContactSupport(Context context, Bundle details) {
        sendSupportEmail(context, details);
    }

    public static void startSendIntent(Context context, Bundle details) {
        sendSupportEmail(context, details);
    }

    public static void launchSendIntent(Context context, Bundle details) {
        sendSupportEmail(context, details);
    }

    //endregion
}

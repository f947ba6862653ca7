/*
 * Parses, converts and compares timestamp strings, with the convenience methods fixing the pattern
 * yyyy-MM-dd HH:mm:ss. All parsing funnels through parseDateInZone, which returns null for blank
 * input, the literal "null" or unreadable text, and reports parse failures to EventsManager.
 * getUtcNow yields a Date whose reading in the device zone equals the current UTC clock time. That
 * matches strings parseDate reads in the device zone, a pairing daysUntil, addHours and
 * getCalendarOffset rely on. getRelativeTime instead reads its input as true UTC through a lazily
 * built static formatter.
 */
package app.util;

import android.os.Bundle;
import android.text.format.DateUtils;

import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.location.EventsManager;
import app.util.Logger.LogLevel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateHelper implements AppConstants {

  public static final Logger log = new Logger("DateUtils", false);
  public static SimpleDateFormat utcFormat;

  /**
   * Reformats without any zone shift: both input and output use the device default zone.
   */
  public static String convertDate(String date, String format) {
    return convertDateFormat(date, "yyyy-MM-dd HH:mm:ss", format, false);
  }

  public static String convertDateUtc(String date, String format, boolean useLocal) {
    return convertDateFormat(date, "yyyy-MM-dd HH:mm:ss", format, useLocal);
  }

  public static String convertDateFormat(String dateString, String sourceFormat, String destFormat, boolean useLocal) {
    final SimpleDateFormat sdf = new SimpleDateFormat(sourceFormat, Locale.US);
    final SimpleDateFormat destSdf = new SimpleDateFormat(destFormat, Locale.US);

    // With useLocal the input is read as UTC and written in the device zone, so 10:00 becomes
    // 12:00 on a device at UTC+2; without it the clock time is kept.
    if (useLocal) {
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      destSdf.setTimeZone(TimeZone.getDefault());
    }

    // Parsing goes through parseDateInZone, which applies the same UTC rule when useLocal is set
    // and yields null on blank or unreadable input.
    Date convertedDate = parseDateInZone(dateString, sourceFormat, useLocal);

    String formattedDate;
    if (convertedDate != null) {
      formattedDate = destSdf.format(convertedDate);
    } else {
      // If we can't parse the date, then just return current value
      formattedDate = dateString;
    }

    return formattedDate;
  }

  /**
   * Returns a calendar whose HOUR_OF_DAY and MINUTE hold the time left until the next
   * targetHour:00, not a point in time. Example: now 22:30 and targetHour 6 moves today's 06:00 to
   * tomorrow, a 7h30m gap, so the result reads 07:30 on the starting date.
   */
  public static Calendar getCalendarOffset(String dateTime, int targetHour) {
    final Calendar nowTime = Calendar.getInstance();
    // A blank or unreadable time falls back to the current UTC time, as in addHours.
    final Date serverTime = DateHelper.parseDefaultDate(dateTime);
    // requireNonNull throws if getUtcNow also returns null.
    nowTime.setTime(serverTime != null ? serverTime : Objects.requireNonNull(getUtcNow()));

    final Calendar utcTime = Calendar.getInstance();
    utcTime.setTime(nowTime.getTime());
    // Negative hours clamp to midnight.
    utcTime.set(Calendar.HOUR_OF_DAY, Math.max(targetHour, 0));
    utcTime.set(Calendar.MINUTE, 0);
    utcTime.set(Calendar.SECOND, 0);
    utcTime.set(Calendar.MILLISECOND, 0);

    // Adjust time to targetHour for any dates before today
    while (utcTime.before(nowTime)) {
      // For hours 0 to 23 this loops at most once, since the target starts on today's date;
      // Calendar is lenient by default, so stepping past the year's last day rolls into the next
      // year.
      utcTime.set(Calendar.DAY_OF_YEAR, utcTime.get(Calendar.DAY_OF_YEAR) + 1);
    }

    log.log(LogLevel.D, "nowTime: " + nowTime.getTime().toString());
    log.log(LogLevel.D, "utcTime: " + utcTime.getTime().toString());

    //Difference in hours
    final int hourDelta = (int) TimeUnit.HOURS.convert(
      utcTime.getTime().getTime() - nowTime.getTime().getTime(), TimeUnit.MILLISECONDS);
    // Minutes left over after whole hours: in the example, 450 total minutes minus 7*60 gives 30.
    final int minuteDelta = (int) TimeUnit.MINUTES.convert(
      utcTime.getTime().getTime() - nowTime.getTime().getTime(), TimeUnit.MILLISECONDS) - (hourDelta * 60);

    log.log(LogLevel.D, "hourDelta: " + hourDelta);
    log.log(LogLevel.D, "minuteDelta: " + minuteDelta);

    nowTime.set(Calendar.HOUR_OF_DAY, hourDelta);
    nowTime.set(Calendar.MINUTE, minuteDelta);
    return nowTime;
  }

  /**
   * Whole days until the given time, truncated, so 47 hours gives 1; returns -1 for unreadable
   * input or a time already past. The string is read in the device zone and compared with
   * getUtcNow, so it is effectively treated as a UTC clock time.
   */
  public static int daysUntil(final String futureDate) {
    final Date now = getUtcNow();
    final Date futureDateValue = parseDate(futureDate, "yyyy-MM-dd HH:mm:ss");

    if (futureDateValue == null || now == null || now.after(futureDateValue)) {
      return -1;
    }

    final long dayDelta = TimeUnit.DAYS.convert(futureDateValue.getTime() - now.getTime(), TimeUnit.MILLISECONDS);
    return (int) dayDelta;
  }

  public static String getRelativeTime(final String dateStr) {
    String result = "";

    // Built on first use and kept in a static field for later calls.
    if (utcFormat == null) {
      // Shared formatter that parses dates in UTC
      utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    }

    try {
      // Here the string is read as true UTC and compared with System.currentTimeMillis, giving
      // text such as "5 minutes ago" at one-second resolution.
      final Date parsedDate = utcFormat.parse(dateStr);
      result = (String) DateUtils.getRelativeTimeSpanString(parsedDate.getTime(),
        System.currentTimeMillis(),
        DateUtils.SECOND_IN_MILLIS);
    } catch (Exception e) {
      // Any failure, including a null or unreadable string, is logged and the empty string is
      // returned.
      final Bundle bundle = new Bundle();
      bundle.putString("class", "BTUtils");
      bundle.putString("method", "GetTimeDifference");
      bundle.putString("error_message", e.getMessage());
      log.log(LogLevel.E, "GetTimeDifference: " + e.getMessage());
      EventsManager.logException(bundle, e, null);
    }

    return result;
  }

  /**
   * Formats the current instant as UTC text, then reparses it in the device zone, so at 12:00
   * local on a device at UTC+2 the Date reads 10:00 locally. Logs and returns null if the reparse
   * fails.
   */
  public static Date getUtcNow() {
    String utcTime = "";
    Date time = null;

    try {
      final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      sdfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date now = new Date();
      utcTime = sdfDate.format(now);
      final SimpleDateFormat sdfDateParse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      time = sdfDateParse.parse(utcTime);
    } catch (ParseException e) {
      e.printStackTrace();
      final Bundle bundle = new Bundle();
      bundle.putString("class", "DateUtils");
      bundle.putString("method", "GetUTCTime");
      bundle.putString("error_message", e.getMessage());
      bundle.putString("date_string", utcTime);
      bundle.putString("date_format", "yyyy-MM-dd HH:mm:ss");
      log.log(LogLevel.E, "ParseException: " + e.getMessage());
      EventsManager.logException(bundle, e, null);
    }

    return time;
  }

  public static Calendar addHours(String now, int hours) {
    Calendar x = Calendar.getInstance();

    // A blank string starts from getUtcNow; any other string is parsed in the device zone.
    // Negative hours move back in time.
    x.setTime(BTUtils.isNotBlank(now) ? parseDefaultDate(now) : Objects.requireNonNull(getUtcNow()));

    x.add(Calendar.HOUR_OF_DAY, hours);
    return x;
  }

  public static boolean isSameDay(Calendar c1, Calendar c2) {
    // Compares year and day of year, each read in its own calendar's zone, so times of day are
    // ignored.
    return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
      && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
  }

  public static Date parseDefaultDate(String dateString) {
    return parseDate(dateString, "yyyy-MM-dd HH:mm:ss");
  }

  public static Date parseDate(String dateString, String dateFormat) {
    return parseDateInZone(dateString, dateFormat, false);
  }

  /**
   * useLocal true parses as UTC, false uses the device zone. Blank input or the text "null"
   * returns null quietly, while a parse failure is reported with the string and pattern before
   * returning null.
   */
  public static Date parseDateInZone(String dateString, String dateFormat, boolean useLocal) {
    Date convertedDate = null;

    if (BTUtils.isNotBlank(dateString) && !dateString.equals("null")) {
      final SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);

      if (useLocal) {
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
      }

      try {
        convertedDate = formatter.parse(dateString);
      } catch (ParseException e) {
        e.printStackTrace();
        final Bundle bundle = new Bundle();
        bundle.putString("class", "DateUtils");
        bundle.putString("method", "StringToDate");
        bundle.putString("error_message", e.getMessage());
        bundle.putString("date_string", dateString);
        bundle.putString("date_format", dateFormat);
        EventsManager.logException(bundle, e, null);
      }
    }

    return convertedDate;
  }
}

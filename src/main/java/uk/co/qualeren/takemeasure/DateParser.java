package uk.co.qualeren.takemeasure;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date serializing and parsing class.
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateParser {

  /**
   * Milliseconds plus a numeric zone offset; both methods use UTC, so the offset is always
   * "+0000".
   */
  public static final String dateFormat = "yyyy-MM-dd HH:mm:ss.SSSZ";
  public static final TimeZone utc = TimeZone.getTimeZone("UTC");

  /**
   * Return the textual representation of the given date, to be used when saving
   * an object.
   *
   * @param date
   *          the {@link Date} to serialize
   * @return the textual representation of the given date
   */
  public static String dateToString(final Date date) {
    if (date == null)
      return null;

    // A new formatter per call, because SimpleDateFormat keeps mutable state and must not be
    // shared across threads.
    final DateFormat df = new SimpleDateFormat(dateFormat);
    df.setTimeZone(utc);

    return df.format(date);
  }

  /**
   * Parse the given textual representation of a date and return the actual
   * {@link Date}
   *
   * @param dateAsString
   *          the textual representation of the date
   * @return the date, or null if it cannot be parsed
   * @see #dateToString(Date)
   */
  public static Date stringToDate(final String dateAsString) {
    Date date = null;

    // Null input and unparseable text both give null rather than an exception.
    try {
      final DateFormat df = new SimpleDateFormat(dateFormat);
      df.setTimeZone(utc);

      date = df.parse(dateAsString);
    }
    catch (ParseException e) {
    }
    catch (NullPointerException e1) {
    }

    return date;
  }

}

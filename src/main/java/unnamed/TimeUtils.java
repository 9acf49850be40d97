package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Date helpers. Dates are "yyyy-MM-dd" (trailing text is ignored), date-times "yyyy-MM-dd HH:mm:ss",
 * times are in seconds. Weeks run Monday to Sunday by ISO 8601 (a week belongs to the year that
 * holds its Thursday), so getYear + "-" + getWeekOfYear is one key per week (MainTable.WeekofYear).
 */
public class TimeUtils {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    private static Calendar weekCalendar() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        return c;
    }

    /** The date at local midnight, or null when the text does not start with one. */
    private static Calendar parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            Calendar c = weekCalendar();
            c.setTime(format(DATE).parse(date.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String currentTimeText() {
        return format(DATE_TIME).format(new Date());
    }

    public static String todayDate() {
        return format(DATE).format(new Date());
    }

    /** Seconds since 1970 of a local date or date-time; 0 when it can't be read. */
    public static long toTimestamp(String text) {
        try {
            return format(text.trim().length() > 10 ? DATE_TIME : DATE).parse(text.trim()).getTime() / 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Days from 1970-01-01 to the date (the device's day numbers); 0 when it can't be read. */
    public static int toDayCount(String date) {
        return (int) toDayCount(date, DATE);
    }

    public static long toDayCount(String date, String pattern) {
        try {
            SimpleDateFormat f = format(pattern);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(date.trim()).getTime() / 86400000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Local date-time of a time in seconds. */
    public static String formatDate(long seconds) {
        return format(DATE_TIME).format(new Date(seconds * 1000L));
    }

    /** The date re-written from one pattern to another; the text itself when it can't be read. */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            return format(toPattern).format(format(fromPattern).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * inHours: hours with one decimal ("1.5"). Otherwise "HH:mm:ss" of the seconds within their
     * day, which suits both a duration and a device time of day.
     */
    public static String formatTime(long seconds, boolean inHours) {
        if (inHours) {
            return String.format(Locale.US, "%.1f", seconds / 3600f);
        }
        long s = seconds % 86400L;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** "HH:mm" of the seconds within their day. */
    public static String formatClock(long seconds) {
        return formatTime(seconds, false).substring(0, 5);
    }

    /** The plan's week days: the map's values in key order, comma separated ("1,3,5"). */
    public static String formatWeek(Map<Integer, Integer> week) {
        StringBuilder sb = new StringBuilder();
        for (Integer day : new TreeMap<Integer, Integer>(week).values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(day);
        }
        return sb.toString();
    }

    /** The week-based year of the date (see the class comment); "" when it can't be read. */
    public static String getYear(String date) {
        Calendar c = parseDate(date);
        return c == null ? "" : String.valueOf(c.getWeekYear());
    }

    public static String getWeekOfYear(String date) {
        Calendar c = parseDate(date);
        return c == null ? "" : String.valueOf(c.get(Calendar.WEEK_OF_YEAR));
    }

    /** "1" to "12"; "" when it can't be read. */
    public static String getMonth(String date) {
        Calendar c = parseDate(date);
        return c == null ? "" : String.valueOf(c.get(Calendar.MONTH) + 1);
    }

    /** This week's Monday. */
    public static String getWeekStartDate() {
        return weekDay(0);
    }

    /** This week's Sunday. */
    public static String getWeekEndDate() {
        return weekDay(6);
    }

    private static String weekDay(int fromMonday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromMonday - (c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        return format(DATE).format(c.getTime());
    }

    public static boolean isToday(String date) {
        Calendar c = parseDate(date);
        return c != null && format(DATE).format(c.getTime()).equals(todayDate());
    }

    public static boolean isThisWeek(String date) {
        Calendar c = parseDate(date);
        Calendar now = weekCalendar();
        return c != null && c.getWeekYear() == now.getWeekYear()
                && c.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
    }

    /** Whether first is later than second, both in the pattern; false when either can't be read. */
    public static boolean isAfter(String first, String second, String pattern) {
        try {
            return format(pattern).parse(first).after(format(pattern).parse(second));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isUnset(long seconds) {
        return seconds <= 0;
    }

    /** Whole years since the birthday; 0 when it can't be read. */
    public static int getAge(String birthday) {
        Calendar birth = parseDate(birthday);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 32 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 32 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/**
 * The date rules that the stored records rest on (MainTable.date / SportDate / WeekofYear) and the
 * lenient parsing of server values.
 */
public class TimeUtilsTest {

    private TimeZone savedZone;

    @Before
    public void setZone() {
        savedZone = TimeZone.getDefault();
        // The device counts local days; its users are in UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** The WeekofYear key as SportDataHandler, SportFragment and DeviceCotroller build it. */
    private static String weekKey(String date) {
        return TimeUtils.getYear(date) + "-" + TimeUtils.getWeekOfYear(date);
    }

    @Test
    public void weekKeyRunsMondayToSundayAcrossTheYearBoundary() {
        // 2015-12-28 is a Monday; its week holds 2016-01-01 and ends on Sunday 2016-01-03.
        assertEquals("2015-53", weekKey("2015-12-28"));
        assertEquals("2015-53", weekKey("2016-01-01"));
        assertEquals("2015-53", weekKey("2016-01-03"));
        assertEquals("2016-1", weekKey("2016-01-04"));
        assertEquals("2016-1", weekKey("2016-01-10"));
        // A week that starts in December can belong to the next year.
        assertEquals("2019-1", weekKey("2018-12-31"));
    }

    @Test
    public void deviceDayNumberRoundTripsThroughTheStoredDate() {
        // SportDataHandler stores SportDate = formatDate(day * 86400) and date = day; SportFragment
        // recomputes date from SportDate with toDayCount.
        int day = 16801; // 2016-01-01
        String sportDate = TimeUtils.formatDate(day * 24 * 3600L).split(" ")[0];
        assertEquals("2016-01-01", sportDate);
        assertEquals(day, TimeUtils.toDayCount(sportDate));
        assertEquals(day, (TimeUtils.toTimestamp(sportDate) - TimeUtils.toTimestamp("1970-01-01")) / 86400L);
        assertEquals(16436, TimeUtils.toDayCount("2015-01-01", "yyyy-MM-dd") - TimeUtils.toDayCount("1970-01-01", "yyyy-MM-dd"));
        assertEquals(0, TimeUtils.toDayCount(null));
    }

    @Test
    public void datesAreReadFromTheirStartAndBadOnesAreFalse() {
        assertTrue(TimeUtils.isToday(TimeUtils.todayDate()));
        assertTrue(TimeUtils.isThisWeek(TimeUtils.getWeekStartDate() + "main.sportapp"));
        assertTrue(TimeUtils.isThisWeek(TimeUtils.getWeekEndDate()));
        assertFalse(TimeUtils.isThisWeek("2015-12-31"));
        assertFalse(TimeUtils.isToday(null));
        assertEquals("3", TimeUtils.getMonth("2016-03-05 10:00:00"));
        assertTrue(TimeUtils.isAfter("2016-03-05", "2016-03-04", "yyyy-MM-dd"));
        assertFalse(TimeUtils.isAfter("bad", "2016-03-04", "yyyy-MM-dd"));
    }

    @Test
    public void durationsFormatAsHoursOrClock() {
        assertEquals(0.8f, Float.parseFloat(TimeUtils.formatTime(45 * 60, true)), 0f);
        assertEquals("01:02:03", TimeUtils.formatTime(3723, false));
        // A device time of day: seconds past local midnight.
        assertEquals("08:30", TimeUtils.formatClock(16801 * 86400L + 8 * 3600 + 30 * 60));
    }

    @Test
    public void parseUtilsReadsServerNumbersLeniently() {
        assertEquals(0, ParseUtils.toInt(null));
        assertEquals(0, ParseUtils.toInt(" "));
        assertEquals(0, ParseUtils.toInt("abc"));
        assertEquals(12, ParseUtils.toInt(" 12 "));
        assertEquals(3, ParseUtils.toInt("3.7"));
        assertEquals(1456789012345L, ParseUtils.toLong("1456789012345"));
        assertEquals(0.4f, ParseUtils.toFloat("0.4"), 0f);
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertTrue(ParseUtils.isNewerVersion("1.9", "1.10"));
        assertFalse(ParseUtils.isNewerVersion("1.10", "1.9"));
        assertFalse(ParseUtils.isNewerVersion("2.0", "2.0"));
        assertTrue(ParseUtils.isNewerVersion("2.0", "2.0.1"));
        assertFalse(ParseUtils.isNewerVersion("2.0.0", "2"));
        assertTrue(ParseUtils.isValidVersion("2.1.3"));
        assertFalse(ParseUtils.isValidVersion("2.x"));
        assertFalse(ParseUtils.isValidVersion(null));
    }
}

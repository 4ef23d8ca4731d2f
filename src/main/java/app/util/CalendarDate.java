/*
 * Holds an immutable year, month and day triple and does calendar arithmetic on it with its own
 * month-length tables, treating every year divisible by 4 as a leap year. Dates come in from epoch
 * milliseconds via Calendar or from YYYYMMDD strings via parse and parseAll, and go out through
 * format, toString and join, whose format 8 output parse reads back for four-digit years.
 * plusDays, minusDays and nextDay roll days over month and year ends through daysInMonth, while
 * dayOfYear and daysBetween count days from the start of a year. The shared static locale fixes
 * how every instance formats its numbers.
 */
package app.util;

import android.os.Build;

import java.time.LocalTime;
import java.util.Calendar;
import java.util.Locale;

public class CalendarDate {
    /**
     * Static and public, so reassigning it changes the output of format, toString and join for all
     * instances at once.
     */
    public static Locale locale = new Locale("en", "US");           // for formatting YY, YYYY, and MM

    /**
     * Index 0 is a zero-length placeholder so months 1 to 12 index the arrays directly.
     */
    private final int[] daysPerMonth = new int[] { 0,31,28,31,30,31,30,31,31,30,31,30,31 };
    private final int[] daysPerMonthLeap = new int[] { 0,31,29,31,30,31,30,31,31,30,31,30,31 };
    public final int year;
    public final int month;
    public final int day;


    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Reads the fields through a Calendar in the default time zone, so the same millisecond value
     * can give different dates on devices set to different zones.
     */
    public CalendarDate(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 keeps month in the 1 to 12 range used by the
        // tables.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Returns the number of days in this month.
     *
     * @param mon must be 1-12
     * @param leap true if it's a leap year
     * @return the number of days
     */
    private int daysInMonth(int mon,boolean leap) {
        if (leap)
            return daysPerMonthLeap[mon];
        else
            return daysPerMonth[mon];
    }

    private int daysInYear(int yr) {
        return (yr % 4 == 0) ? 366 : 365;
    }

    public static CalendarDate parse(String yearMonthDay) {
        CalendarDate result = null;

        // Only an exact eight-character YYYYMMDD string is parsed; any other length returns null,
        // and 20240305 splits into 2024, 03 and 05.
        if (yearMonthDay.length() == 8) {
            try {
                int yr = Integer.parseInt(yearMonthDay.substring(0, 4));
                int mon = Integer.parseInt(yearMonthDay.substring(4, 6));
                int day = Integer.parseInt(yearMonthDay.substring(6));
                result = new CalendarDate(yr, mon, day);
            } catch (Exception e) /* NumberFormatException */ {
                // A non-numeric piece makes the whole parse return null rather than throw.
                result = null;
            }
        }
        return result;
    }

    public static CalendarDate[] parseAll(String[] yearMonthDays) {
        CalendarDate[] result = new CalendarDate[0];
        if (yearMonthDays != null && yearMonthDays.length > 0) {
            // The result is as long as the input, and entries whose string failed to parse stay
            // null.
            result = new CalendarDate[yearMonthDays.length];

            for (int i = 0; i < yearMonthDays.length; i++)
                result[i] = parse(yearMonthDays[i]);
        }
        return result;
    }

    public static int currentHour(int nextMinute) {
        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            result = LocalTime.now().getHour(); // available on Android 8.0+
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            result = calendar.get(Calendar.HOUR_OF_DAY);
        }
        return result;
    }

    public static String join(CalendarDate[] data, String delimiter) {
        String result = "";
        if (data != null && data.length > 0) {
            StringBuilder sb = new StringBuilder(100);
            for (int i = 0; i < data.length; i++) {
                // Each date is written as format 8, YYYYMMDD, so the output can be split on the
                // delimiter and fed back to parseAll.
                String d = (i == 0 ? "" : delimiter) + data[i].format(8);
                sb.append(d);
            }
            result = sb.toString();
        }
        return result;
    }

    public int dayOfYear() {
        int result = day;
        // Adds the full lengths of all earlier months to day; e.g. March 5 in 2023 gives 5 + 28 +
        // 31 + 0 = 64.
        for (int mon = month - 1; mon >= 0; mon--)          // index 0 is a placeholder with 0 days
            result += (year % 4 == 0) ? daysPerMonthLeap[mon] : daysPerMonth[mon];
        return result;
    }

    /**
     * A date in the later year is offset by the lengths of every year from the earlier one up to
     * its own. Example: 2023-12-31 to 2024-01-01 gives 366 - 365 = 1.
     */
    public int daysBetween(CalendarDate rhs) {
        int base = 0;
        int target = 0;
        if (rhs != null) {

            int baseyr = Math.min(year,rhs.year);
            int offset = 0;
            for (int yr = baseyr; yr < Math.max(year,rhs.year); yr++)
                offset += daysInYear(yr);
            // The date in the later year gets offset added, putting both dates on one day count
            // that starts at the earlier year; when the years match, offset is 0 and both use
            // their plain day of year.
            base = year != baseyr ?
                      offset + dayOfYear() : dayOfYear();
            target = rhs.year != baseyr ?
                       offset + rhs.dayOfYear() : rhs.dayOfYear();
        }
        return Math.abs(base - target);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null && other instanceof CalendarDate) {
            CalendarDate otherDate = (CalendarDate)other;
            result = this.year == otherDate.year && this.month == otherDate.month && this.day == otherDate.day;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // month * 40 + day stays below 1000 (at most 511), so dates within one year never collide;
        // e.g. 2024-03-05 hashes to 24000 + 120 + 5 = 24125. Years 2000 apart share hashes, which
        // equals still tells apart.
        return (year % 2000) * 1000 + month * 40 + day;
    }

    public CalendarDate minusDays(int days) {
        int yr = year;
        int mo = month;
        int dd = day - days;

        while(true) {
            if (dd > 0)
                break;

            // Borrows the whole previous month each pass until the day is positive; e.g.
            // 2024-03-01 minus 1 gives day 0, steps to February 2024 and adds 29, giving
            // 2024-02-29.
            if (--mo <= 0) {
                --yr;
                mo = 12;
            }
            dd += daysInMonth(mo,yr % 4 == 0);
        }

        return new CalendarDate(yr,mo,dd);
    }

    public CalendarDate plusDays(int days) {
        int yr = year;
        int mo = month;
        int dd = day + days;
        int mdays = daysInMonth(mo,yr % 4 == 0);

        // Carries whole months out of dd until it fits; e.g. 2023-12-30 plus 3 gives 33, minus 31
        // leaves 2 in January 2024, so 2024-01-02.
        while (dd > mdays) {
            dd -= mdays;

            if (++mo > 12) {
                ++yr;
                mo = 1;
            }
            mdays = daysInMonth(mo,yr % 4 == 0);
        }
        return new CalendarDate(yr,mo,dd);
    }

    /** Formatting of 8 is {@code YYYYMMDD}, 6 will return {@code YYMMDD}, 5 will return
     * {@code MM/DD} and other values will return {@code YYYY/MM/DD}.
     *
     * @param formatType 5, 6, or 8 (see above)
     * @return String representation of this date
     */
    public String format(int formatType) {
        String result;

        if (formatType == 6) {
            // year % 100 with %02d keeps two digits, so 2005 becomes 05.
            result = String.format(locale, "%02d%02d%02d",
                             year % 100, month, day);
        } else if (formatType == 8){
            result = String.format(locale,"%d%02d%02d",
                            year, month, day);
        } else if (formatType == 5) {
            result = String.format(locale,"%02d/%02d", month, day);
        } else {
            result = String.format(locale,"%d/%02d/%02d",
                            year, month, day);
        }

        return result;
    }

    /** Gets the next day as a {@code CalendarDate} instance.
     *
     * @return a new {@code CalendarDate} instance representing the next day
     */
    public CalendarDate nextDay() {
        int yr = year;
        int mo = month;
        int dd = day + 1;

        int mdays = daysInMonth(mo,yr % 4 == 0);
        // One rollover is enough because the day grows by only one; December 31 moves to January 1
        // of the next year.
        if (dd > mdays) {
            dd = 1;
            if (++mo > 12) {
                mo = 1;
                ++yr;
            }
        }
        return new CalendarDate(yr,mo,dd);
    }

    @Override
    public String toString() {
        // Gives the same text as format(8).
        return String.format(locale, "%d%02d%02d",year, month, day);
    }

}

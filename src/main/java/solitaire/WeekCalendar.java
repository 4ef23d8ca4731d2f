/*
 * Keeps one week of dates built around a given date, a per-slot filled value, a done flag and a
 * selected current day. The first constructor lays out the seven dates starting from the locale's
 * first weekday. The second reads back the semicolon-separated text that toString writes. Only
 * positive filled entries count toward countFilled and isFull.
 */
package solitaire;

import app.util.CalendarDate;
import app.util.IntArrayUtils;

import java.util.Calendar;

public class WeekCalendar {


    public final int weekOfYear;
    public int firstDay;
    private boolean done;
    public final CalendarDate[] days;
    public final int[] order;


    public final int[] filled;
    public CalendarDate current;


    /**
     * Fills days with start moved to each day of its week; the week number and the offsets come
     * from start's own weekday. With a Monday-first week (firstDay 2), a Sunday (1) becomes 8, so
     * slot 0 is start.minusDays(6).
     */
    public WeekCalendar(CalendarDate start) {
        Calendar opt = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1.
        opt.set(start.year, start.month - 1, start.day);
        weekOfYear = opt.get(Calendar.WEEK_OF_YEAR);
        firstDay =  opt.getFirstDayOfWeek();
        int day = opt.get(Calendar.DAY_OF_WEEK);
        int i = firstDay;

        day = (day < firstDay) ? day + 7 : day;
        CalendarDate cal = null;
        days = new CalendarDate[] { null,  null, null,  null,  null, null, null};
        order = new int[] {0, 1, 2, 3, 4, 5, 6};
        while (i < (firstDay + 7)) {
            cal = start;
            // order[k] gets i - 1, so with Monday first (firstDay 2) order becomes 1 to 7, and
            // with Sunday first it becomes 0 to 6.
            cal = (day - i >= 0) ? cal.minusDays(day - i) : cal.plusDays(i - day);
            days[i - firstDay] = cal;
            order[i - firstDay] = i - 1;
            i++;
        }

        // -1 marks an unfilled slot. countFilled counts only values above 0, so 0 also counts as
        // unfilled.
        filled = new int[] { -1, -1, -1, -1, -1, -1, -1};
        this.current = start;

    }

    public void finish() { done = true; }
    public int countFilled() {
        int cnt = ((filled[0] > 0) ? 1 : 0) +
                ((filled[1] > 0) ? 1 : 0) +
                        ((filled[2] > 0) ? 1 : 0) +
                                ((filled[3] > 0) ? 1 : 0) +
                                        ((filled[4] > 0) ? 1 : 0) +
                                                ((filled[5] > 0) ? 1 : 0) +
                                                        ((filled[6] > 0) ? 1 : 0);
        return  cnt;
    }

    public boolean isFull() {
        return countFilled() == 7;
    }

    public CalendarDate selectDay(int n) {
        // n wraps modulo 7, so 9 selects slot 2. A negative n gives a negative index and throws.
        return current = days[n % days.length];
    }

    public boolean getDone() { return done; }


    @Override
    public String toString() {
        // The fields are written as week, order, days, filled, done and current. firstDay is not
        // written, so the parsing constructor leaves it at 0.
        return weekOfYear + ";" + IntArrayUtils.join(order, ",") + ";" + CalendarDate.join(days, ",") + ";" + IntArrayUtils.join(filled, ",") + ";" + done + ";" + current.toString();
    }


    /** Parses the form written by toString(); the given date is used when none is stored. */
    public WeekCalendar(String spec, CalendarDate current) {
        String[] data = spec.split(";");

        // An unparsable week becomes 0. Text with fewer than five or six fields falls back to
        // false for done and to the given date for current, and fewer than four fields throws.
        weekOfYear = IntArrayUtils.parseIntOrDefault(data[0], 0);

        order = IntArrayUtils.splitToInts(data[1], ",");
        days = CalendarDate.parseAll(data[2].split(","));

        filled = IntArrayUtils.splitToInts(data[3], ",");

        done = (data.length > 4) ? Boolean.valueOf(data[4]).booleanValue() : false;

        this.current = (data.length > 5) ? CalendarDate.parse(data[5]) : current;
    }

}

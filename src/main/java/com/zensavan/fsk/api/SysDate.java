/*
 * Wraps Joda-Time behind one shared instance. dateTime is the working instant: an init overload
 * sets it, and each add/minus method replaces it with a new DateTime and returns this for
 * chaining. toLocal snapshots dateTime into localDateTime and appointLocal sets localTarget. The
 * get* difference methods compare those two, so both calls must come first. toStr formats with the
 * pattern constants, and toSysDate/toSqlDate convert to JDK dates. Because getInstance hands out
 * one object, all three fields are shared by every caller.
 */
package com.zensavan.fsk.api;

import java.sql.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.Weeks;
import org.joda.time.Years;

/**
 * 日期辅助类
 */
public final class SysDate {

    /**
     * Joda pattern in which Z prints the offset without a colon, such as +0800.
     */
    public static final String RFC_STRING;

    public static final String SECOND_STRING;

    /**
     * Compact 14-digit form with no separators, year through second.
     */
    public static final String LONG_STRING;

    /**
     * EE adds the abbreviated weekday name in the default locale.
     */
    public static final String WEEK_LON_STRING;

    public static final String DAY_LON_STRING;

    public static final String DAY_STRING;

    public static final String TIME_STRING;

    public static final String HOUR_STRING;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile SysDate instance;

    /**
     * Null until an init call; every add, minus, compare, format and conversion method
     * dereferences it.
     */
    public DateTime dateTime;

    /**
     * Snapshot taken by toLocal. Later add/minus calls do not update it until toLocal runs again.
     */
    public LocalDateTime localDateTime;

    /**
     * Comparison target for the get* methods, set by appointLocal or by getLast.
     */
    public LocalDateTime localTarget;

    static {
        RFC_STRING = "yyyy-MM-dd'T'HH:mm:ssZ";
        SECOND_STRING = "yyyy-MM-dd HH:mm:ss";
        LONG_STRING = "yyyyMMddHHmmss";
        WEEK_LON_STRING = "yyyy-MM-dd HH:mm:ss EE";
        DAY_LON_STRING = "yyyyMMdd";
        DAY_STRING = "yyyy-MM-dd";
        TIME_STRING = "HH:mm:ss";
        HOUR_STRING = "yyyy-MM-dd HH";
    }

    public static SysDate getInstance() {

        // The first check skips the lock once the instance exists. The second, under the lock,
        // stops two racing threads from both creating one.
        if (instance == null) {

            synchronized (SysDate.class) {

                if (instance == null) {

                    instance = new SysDate();

                }

            }

        }

        return instance;

    }

    public DateTimeZone getCNZone() {

        // Goes through java.util.TimeZone by id, then converts that zone to a Joda DateTimeZone.
        return DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

    }

    public SysDate init(int year, int month, int day,
                        int hourOfDay, int minuteOfHour,
                        int secondOfMinute, int millisOfSecond) {

        // Uses the default zone with 1-based months (1 to 12). Joda throws
        // IllegalFieldValueException for out-of-range fields such as month 13.
        dateTime = new DateTime(year, month, day,
                hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond);

        return this;

    }

    public SysDate init(long time) {

        // Epoch milliseconds, shown in the default zone.
        dateTime = new DateTime(time);

        return this;

    }

    public SysDate init(int year, int month, int day,
                        int hourOfDay, int minuteOfHour,
                        int secondOfMinute) {

        dateTime = new DateTime(year, month, day, hourOfDay, minuteOfHour, secondOfMinute);

        return this;
    }

    public SysDate init(int year, int month, int day,
                        int hourOfDay, int minuteOfHour) {

        dateTime = new DateTime(year, month, day, hourOfDay, minuteOfHour);

        return this;

    }

    public SysDate init(DateTimeZone dateTimeZone) {

        // The current instant, carried in the given zone rather than the default one.
        dateTime = DateTime.now(dateTimeZone);

        return this;

    }

    public SysDate init() {

        dateTime = DateTime.now();

        return this;

    }

    public SysDate addMillis(long values) {

        // Adds a plain millisecond duration, so calendar rules such as month length play no part.
        dateTime = dateTime.plus(values);

        return this;

    }

    public SysDate addHour(int values) {

        dateTime = dateTime.plusHours(values);

        return this;

    }

    public SysDate addDay(int values) {

        dateTime = dateTime.plusDays(values);

        return this;

    }

    public SysDate addMinute(int values) {

        dateTime = dateTime.plusMinutes(values);

        return this;

    }

    public SysDate addMonth(int values) {

        // Joda clamps the day to the target month's length: day 31 plus one month into a 30-day
        // month lands on day 30.
        dateTime = dateTime.plusMonths(values);

        return this;

    }

    public SysDate addWeek(int values) {

        dateTime = dateTime.plusWeeks(values);

        return this;

    }

    public SysDate addYear(int values) {

        // A leap day plus one year clamps to the 28th, because the next year has no 29th of
        // February.
        dateTime = dateTime.plusYears(values);

        return this;

    }

    public SysDate addSecond(int values) {

        dateTime = dateTime.plusSeconds(values);

        return this;

    }

    public SysDate minusMillis(long values) {

        // Subtracts a plain millisecond duration from the instant.
        dateTime = dateTime.minus(values);

        return this;

    }

    public SysDate minusHour(int values) {

        dateTime = dateTime.minusHours(values);

        return this;

    }

    public SysDate minusDay(int values) {

        dateTime = dateTime.minusDays(values);

        return this;

    }

    public SysDate minusSecond(int values) {

        dateTime = dateTime.minusSeconds(values);

        return this;

    }

    public SysDate minusMinute(int values) {

        dateTime = dateTime.minusMinutes(values);

        return this;

    }

    public SysDate minusMonth(int values) {

        dateTime = dateTime.minusMonths(values);

        return this;

    }

    public SysDate minusWeek(int values) {

        dateTime = dateTime.minusWeeks(values);

        return this;

    }

    public SysDate minusYear(int values) {

        dateTime = dateTime.minusYears(values);

        return this;

    }

    //将参数时间设为标准时间
    public SysDate appointLocal(int year, int month, int day,
                                int hourOfDay, int minuteOfHour,
                                int secondOfMinute) {

        // Builds a zone-free LocalDateTime for localTarget only; dateTime is left untouched.
        localTarget = new LocalDateTime(year, month, day, hourOfDay, minuteOfHour, secondOfMinute);

        return this;

    }

    public SysDate appointLocal(Date date) {

        // A java.sql.Date is read through the default zone into local fields.
        localTarget = new LocalDateTime(date);

        return this;

    }

    public SysDate appointLocal(java.util.Date date) {

        localTarget = new LocalDateTime(date);

        return this;

    }

    public SysDate appointLocal(long time) {

        // Epoch milliseconds converted to local fields in the default zone.
        localTarget = new LocalDateTime(time);

        return this;

    }

    public SysDate toLocal() {

        // Takes the local fields in dateTime's own zone. Call it again after any add/minus, or the
        // get* methods compare an old snapshot.
        localDateTime = dateTime.toLocalDateTime();

        return this;

    }

    /**
     * @return 0--equal  ,1--after  ,-1--before
     */
    public int checkTimeAtNow() {

        // Tests equal, then after, then before, each with its own reading of the current time.
        if (dateTime.isEqualNow()) {

            return 0;

        }

        if (dateTime.isAfterNow()) {

            return 1;

        }

        if (dateTime.isBeforeNow()) {

            return -1;

        }

        return 100;
    }

    public boolean isAfterNow() {

        return dateTime.isAfterNow();

    }

    public boolean isEqualNow() {

        return dateTime.isEqualNow();

    }

    public boolean isBeforeNow() {

        return dateTime.isBeforeNow();

    }

    /**
     * @return 0--equal  ,1--after  ,-1--before
     */
    public int checkTime(Date time) {

        DateTime temp = new DateTime(time);

        // compareTo looks only at the millisecond instant, so the same moment in two zones counts
        // as equal.
        return dateTime.compareTo(temp);

    }

    /**
     * @return 0--equal  ,1--after  ,-1--before
     */
    public int checkTime(java.util.Date time) {

        DateTime temp = new DateTime(time);

        return dateTime.compareTo(temp);

    }

    /**
     * @return 0--equal  ,1--after  ,-1--before
     */
    public int checkTime(long time) {

        DateTime temp = new DateTime(time);

        return dateTime.compareTo(temp);

    }

    /**
     * @return 0--equal  ,1--after  ,-1--before
     */
    public int checkTime(int year, int month, int day,
                         int hourOfDay, int minuteOfHour,
                         int secondOfMinute) {

        // The arguments are read in the default zone, as in init.
        DateTime temp = new DateTime(year, month, day, hourOfDay, minuteOfHour, secondOfMinute);

        return dateTime.compareTo(temp);

    }

    public int getYears() {

        // Both local fields must be set. Ordering the pair makes the result non-negative whichever
        // is later, and partial units are dropped: 1 year 11 months apart gives 1.
        if (localDateTime.isAfter(localTarget)) {

            return Years.yearsBetween(localTarget, localDateTime).getYears();

        } else {

            return Years.yearsBetween(localDateTime, localTarget).getYears();
        }


    }

    public int getDays() {

        if (localDateTime.isAfter(localTarget)) {

            // Counts whole days; for example, 47 hours apart gives 1.
            return Days.daysBetween(localTarget, localDateTime).getDays();

        } else {

            return Days.daysBetween(localDateTime, localTarget).getDays();

        }

    }

    public int getHours() {

        if (localDateTime.isAfter(localTarget)) {

            // For example, 90 minutes apart gives 1 hour.
            return Hours.hoursBetween(localTarget, localDateTime).getHours();

        } else {

            return Hours.hoursBetween(localDateTime, localTarget).getHours();

        }

    }

    public int getMinutes() {

        if (localDateTime.isAfter(localTarget)) {

            // Whole minutes only; for example, 119 seconds apart gives 1.
            return Minutes.minutesBetween(localTarget, localDateTime).getMinutes();

        } else {

            return Minutes.minutesBetween(localDateTime, localTarget).getMinutes();

        }

    }

    public int getSeconds() {

        if (localDateTime.isAfter(localTarget)) {

            // Whole seconds between the two local values; milliseconds are dropped.
            return Seconds.secondsBetween(localTarget, localDateTime).getSeconds();

        } else {

            return Seconds.secondsBetween(localDateTime, localTarget).getSeconds();

        }

    }

    public int getMoths() {

        if (localDateTime.isAfter(localTarget)) {

            // Whole months, with the same clamping rules as addMonth.
            return Months.monthsBetween(localTarget, localDateTime).getMonths();

        } else {

            return Months.monthsBetween(localDateTime, localTarget).getMonths();

        }

    }

    public int getWeeks() {

        if (localDateTime.isAfter(localTarget)) {

            // For example, 13 days apart gives 1 week.
            return Weeks.weeksBetween(localTarget, localDateTime).getWeeks();

        } else {

            return Weeks.weeksBetween(localDateTime, localTarget).getWeeks();

        }


    }

    public long getMillis() {

        // The epoch milliseconds of dateTime, independent of its zone.
        return dateTime.getMillis();

    }

    public DateTimeZone getZone(String id) {

        // Joda throws IllegalArgumentException for an unknown zone id.
        return DateTimeZone.forID(id);

    }

    public DateTimeZone getZone(TimeZone timeZone) {

        return DateTimeZone.forTimeZone(timeZone);

    }

    /**
     * 返回现在到指定时间的时间差 天,时,分,秒
     */
    public final String getLast() {

        // Replaces any earlier localTarget with the current time. localDateTime must already be
        // set by toLocal.
        appointLocal(System.currentTimeMillis());

        int days = getDays();

        // Each unit subtracts what the larger units already cover. Example: 1 day 2 h 3 min 4 s
        // apart gives getHours 26, so hours = 26 - 24 = 2.
        int hours = getHours() - 24 * days;

        // Continuing the example: getMinutes is 1563, and 1563 - (1440 + 120) = 3.
        int minutes = getMinutes() - (24 * days * 60 + 60 * hours);

        // Continuing the example: getSeconds is 93784, and 93784 - (86400 + 7200 + 180) = 4, so
        // the text reads 1天2时3分4秒.
        int seconds = getSeconds() - (24 * days * 60 * 60 + 60 * hours * 60 + 60 * minutes);

        return String
                .format(
                        "%1$d天%2$d时%3$d分%4$d秒",
                        days,
                        hours,
                        minutes,
                        seconds
                );

    }

    public String toStr() {

        // Formats with RFC_STRING in dateTime's own zone, so the offset printed is that zone's
        // offset.
        return dateTime.toString(RFC_STRING);

    }

    public String toStr(String format) {

        // Joda pattern letters apply; a malformed pattern throws IllegalArgumentException.
        return dateTime.toString(format);

    }


    public java.util.Date toSysDate() {

        // Same instant as dateTime; the zone is not carried over.
        return new java.util.Date(dateTime.getMillis());

    }

    public Date toSqlDate() {

        // Built from the same milliseconds, so the time of day stays inside the millisecond value.
        return new Date(dateTime.getMillis());

    }


}

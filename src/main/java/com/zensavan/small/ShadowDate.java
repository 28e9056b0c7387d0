/*
 * Wraps a Joda DateTime in a mutable, chainable object: an init overload sets dateTime, the add,
 * reduce and update methods replace it with a shifted copy, and the to, compare and dateToString
 * methods read it. Span counts work on two other fields instead: localDateTime, set by toLocal
 * from dateTime, and appointedDateTime, set by appointBetweenDateTime, so both must be set before
 * any take...Between call. toModel copies dateTime into a DateModel kept in model. getDate hands
 * out one shared instance, so every caller of it sees and changes the same fields.
 */
package com.zensavan.small;

import com.zensavan.model.DateModel;

import java.sql.Date;
import java.util.Optional;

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
import org.joda.time.format.DateTimeFormat;

public class ShadowDate {
  /**
   * Null until an init overload runs, and read by most methods, so an init must come first.
   */
  public DateTime dateTime;
  public LocalDateTime localDateTime;
  public LocalDateTime appointedDateTime;
  /**
   * Double-checked locking in getDate relies on this field being volatile, so other threads see a
   * fully built instance.
   */
  public static volatile ShadowDate instance;
  public static final String DAY_STRING = "yyyy-MM-dd";
  public static final String HOUR_STRING = "yyyy-MM-dd HH";
  public static final String SECOND_STRING = "yyyy-MM-dd HH:mm:ss";
  public static final String LONG_STRING = "yyyyMMddHHmmss";
  public static final String DAY_LON_STRING = "yyyyMMdd";
  public static final String TIME_STRING = "HH:mm:ss";
  /**
   * Z prints the offset without a colon, such as +0800; EE in WEEK_LON_STRING prints a short day
   * name in the default locale.
   */
  public static final String RFC_STRING = "yyyy-MM-dd'T'HH:mm:ssZ";
  public static final String WEEK_LON_STRING = "yyyy-MM-dd HH:mm:ss EE";
  public DateModel model;
  public static ShadowDate getDate(){
    if(instance == null) {
      synchronized (ShadowDate.class) {
        if(instance == null) {
          instance = new ShadowDate();
        }
      }
    }
    return instance;
  }
  public ShadowDate init(){
    dateTime = DateTime.now();
    return this;
  }
  public ShadowDate init(DateTimeZone zone){
    dateTime = DateTime.now(zone);
    return this;
  }
  public ShadowDate init(long millis){
    dateTime = new DateTime(millis);
    return this;
  }
  public ShadowDate init(String val){
    // Only text in SECOND_STRING form parses, and the result is in the default zone; any other
    // shape makes Joda throw IllegalArgumentException.
    dateTime = DateTime.parse(val , DateTimeFormat.forPattern(SECOND_STRING));
    return this;
  }
  public ShadowDate init(int year ,int month , int day , int hour , int minute){
    // Fields are read in the default zone, with month counted from 1; out-of-range values make
    // Joda throw.
    dateTime = new DateTime(year , month , day , hour , minute);
    return this;
  }
  public ShadowDate init(int year ,int month , int day , int hour , int minute , int second){
    dateTime = new DateTime(year , month , day , hour , minute , second);
    return this;
  }
  public ShadowDate init(int year ,int month , int day , int hour , int minute , int second, int millis){
    dateTime = new DateTime(year , month , day , hour , minute , second , millis);
    return this;
  }
  public ShadowDate init(java.util.Date date){
    dateTime = new DateTime(date);
    return this;
  }
  public ShadowDate addYear(int num){
    dateTime = dateTime.plusYears(num);
    return this;
  }
  public ShadowDate addMonth(int num){
    // Joda clamps to the last valid day, so day 31 plus one month into a 30-day month lands on day
    // 30.
    dateTime = dateTime.plusMonths(num);
    return this;
  }
  public ShadowDate addWeek(int num){
    dateTime = dateTime.plusWeeks(num);
    return this;
  }
  public ShadowDate addDay(int num){
    dateTime = dateTime.plusDays(num);
    return this;
  }
  public ShadowDate addHour(int num){
    dateTime = dateTime.plusHours(num);
    return this;
  }
  public ShadowDate addMinute(int num){
    dateTime = dateTime.plusMinutes(num);
    return this;
  }
  public ShadowDate addSecond(int num){
    dateTime = dateTime.plusSeconds(num);
    return this;
  }
  public ShadowDate addMillis(long num){
    // plus(long) adds an exact duration in milliseconds, unlike the field-based adds above.
    dateTime = dateTime.plus(num);
    return this;
  }
  public ShadowDate reduceYear(int num){
    dateTime = dateTime.minusYears(num);
    return this;
  }
  public ShadowDate reduceMonth(int num){
    dateTime = dateTime.minusMonths(num);
    return this;
  }
  public ShadowDate reduceWeek(int num){
    dateTime = dateTime.minusWeeks(num);
    return this;
  }
  public ShadowDate reduceDay(int num){
    dateTime = dateTime.minusDays(num);
    return this;
  }
  public ShadowDate reduceHour(int num){
    dateTime = dateTime.minusHours(num);
    return this;
  }
  public ShadowDate reduceMinute(int num){
    dateTime = dateTime.minusMinutes(num);
    return this;
  }
  public ShadowDate reduceSecond(int num){
    dateTime = dateTime.minusSeconds(num);
    return this;
  }
  public ShadowDate reduceMillis(long num){
    dateTime = dateTime.minus(num);
    return this;
  }
  public ShadowDate updateCenturyOfEra(int num){
    // Only the century changes: year 1999 has century 19, so updateCenturyOfEra(20) gives 2099,
    // and updateYearOfCentury(5) on 1999 gives 1905.
    dateTime = dateTime.withCenturyOfEra(num);
    return this;
  }
  public ShadowDate updateYearOfCentury(int num){
    dateTime = dateTime.withYearOfCentury(num);
    return this;
  }
  public ShadowDate takeStartTimeAtDay(){
    dateTime = dateTime.withTimeAtStartOfDay();
    return this;
  }
  public int takeDayBetween(){
    // Counts whole days from localDateTime to appointedDateTime, truncating toward zero, and is
    // negative when the appointed time is earlier. With local at 10:00 and appointed at 09:00 two
    // days later this gives 1, and takeHourBetween gives 47.
    return Days.daysBetween(localDateTime , appointedDateTime).getDays();
  }
  public int takeHourBetween(){
    return Hours.hoursBetween(localDateTime , appointedDateTime).getHours();
  }
  public int takeMinuteBetween(){
    return Minutes.minutesBetween(localDateTime , appointedDateTime).getMinutes();
  }
  public int takeMonthBetween(){
    return Months.monthsBetween(localDateTime , appointedDateTime).getMonths();
  }
  public int takeSecondBetween(){
    return Seconds.secondsBetween(localDateTime , appointedDateTime).getSeconds();
  }
  public int takeWeekBetween(){
    return Weeks.weeksBetween(localDateTime , appointedDateTime).getWeeks();
  }
  public int takeYearBetween(){
    return Years.yearsBetween(localDateTime , appointedDateTime).getYears();
  }
  public boolean isBeforeNow(){
    return dateTime.isBeforeNow();
  }
  public boolean isAfterNow(){
    return dateTime.isAfterNow();
  }
  public int comareToNow(){
    // Each check reads the clock again, and 100 comes back only if none of the three matches.
    if(dateTime.isEqualNow()){
      return 0;
    }
    else if(dateTime.isAfterNow()){
      return 1;
    }
    else if(dateTime.isBeforeNow()){
      return -1;
    }
    return 100;
  }
  public int compareTo(int year ,int month , int day , int hour , int minute , int second){
    // Joda compareTo orders by instant, giving a negative, zero or positive result.
    return dateTime.compareTo(new DateTime(year , month ,day ,hour ,minute ,second));
  }
  public int compareTo(long millis){
    return dateTime.compareTo(new DateTime(millis));
  }
  public int comareTo(Date date){
    return dateTime.compareTo(new DateTime(date));
  }
  public int comareTo(java.util.Date date){
    return dateTime.compareTo(new DateTime(date));
  }
  public ShadowDate appointBetweenDateTime(int year ,int month , int day , int hour ,int minute ,int second){
    appointedDateTime = new LocalDateTime(year , month , day , hour , minute , second);
    return this;
  }
  public ShadowDate appointBetweenDateTime(Date date){
    // The appointed time takes the date's fields in the default zone; this overload receives
    // java.sql.Date and the next one java.util.Date.
    appointedDateTime = new LocalDateTime(date);
    return this;
  }
  public ShadowDate appointBetweenDateTime(java.util.Date date){
    appointedDateTime = new LocalDateTime(date);
    return this;
  }
  public ShadowDate appointBetweenDateTime(long millis){
    appointedDateTime = new LocalDateTime(millis);
    return this;
  }
  public String dateToString(){
    return dateTime.toString(RFC_STRING);
  }
  public String dateToString(String patter){
    return dateTime.toString(patter);
  }
  public ShadowDate toLocal(){
    // Local fields come from the millis in the default zone, not in dateTime's own zone, so after
    // init(zone) with another zone the two can differ by the offset.
    localDateTime = new LocalDateTime(dateTime.getMillis());
    return this;
  }
  public java.util.Date toDate(){
    return new java.util.Date(dateTime.getMillis());
  }
  public java.sql.Date toSqlDate(){
    return new java.sql.Date(dateTime.getMillis());
  }
  public long toLong(){
    return dateTime.getMillis();
  }
  public final void toModel(){
    // model is rebuilt from scratch on each call, so toModel must run again after dateTime
    // changes.
    model = new DateModel();
    model.setCentury(dateTime.getCenturyOfEra());
    model.setYearOfCentury(dateTime.getYearOfCentury());
    model.setYear(dateTime.getYear());
    model.setWeekCount(dateTime.getWeekyear());
    model.setWeekInYearWeek(dateTime.getWeekOfWeekyear());
    model.setMonthIndex(dateTime.getMonthOfYear());
    model.setLeap(dateTime.monthOfYear().isLeap());
    model.setYearDays(dateTime.getDayOfYear());
    model.setMonthDays(dateTime.getDayOfMonth());
    model.setMonthMaxDays(dateTime.dayOfMonth().getMaximumValue());
    model.setWeekDays(dateTime.getDayOfWeek());
    model.setDayHours(dateTime.getHourOfDay());
    model.setDayMinute(dateTime.getMinuteOfDay());
    model.setHourMinute(dateTime.getMinuteOfHour());
    model.setDaySecond(dateTime.getSecondOfDay());
    model.setMinuteSecond(dateTime.getSecondOfMinute());
    model.setMillis(dateTime.getMillis());
    model.setDayMillis(dateTime.getMillisOfDay());
    model.setSecondMillis(dateTime.getMillisOfSecond());
    model.setZone(dateTime.getZone());
    model.setToGlobalString(dateTime.toString(RFC_STRING));
    model.setToCustomString(dateTime.toString(SECOND_STRING));
  }
  public DateModel getModel(){
    // Until toModel runs, each call returns a new empty DateModel with zero numbers and null
    // strings, and that model is not stored.
    return Optional.ofNullable(model).orElse(new DateModel());
  }
}

/*
 * Plain holder for the broken-down parts of one instant, each in a public field with a matching
 * getter and setter. ShadowDate.toModel creates one and fills every field from a Joda DateTime,
 * and nothing here checks that the fields agree.
 */
package com.zensavan.model;

import org.joda.time.DateTimeZone;

public class DateModel {
  /**
   * Century of era, so year 2024 gives 20 here and 24 in yearOfCentury.
   */
  public int century;
  public int yearOfCentury;
  public int year;
  /**
   * Filled from the ISO week-based year, which can differ from year for days near the year
   * boundary; weekInYearWeek is the week within that week-based year.
   */
  public int weekCount;
  public int weekInYearWeek;
  /**
   * Month of year, from 1 for January to 12 for December.
   */
  public int monthIndex;
  /**
   * Set from monthOfYear().isLeap(), which Joda reports as true only for February in a leap year.
   */
  public boolean leap;
  /**
   * Day of year, 1 to 366; monthDays is the day of month, and monthMaxDays is that month's last
   * day, such as 29 for February in a leap year.
   */
  public int yearDays;
  public int monthDays;
  public int monthMaxDays;
  /**
   * ISO day of week, 1 for Monday through 7 for Sunday.
   */
  public int weekDays;
  public int dayHours;
  /**
   * Minute of day, 0 to 1439, while hourMinute is the minute within the hour.
   */
  public int dayMinute;
  public int hourMinute;
  public int daySecond;
  public int minuteSecond;
  /**
   * Milliseconds since the Unix epoch; dayMillis and secondMillis are the millisecond of the day
   * and of the second.
   */
  public long millis;
  public int dayMillis;
  public int secondMillis;
  /**
   * RFC-style text with a numeric offset such as +0800, while toCustomString holds the same
   * instant as yyyy-MM-dd HH:mm:ss with no zone.
   */
  public String toGlobalString;
  public String toCustomString;
  public DateTimeZone zone;

  public int getCentury() {
    return century;
  }

  public int getDayHours() {
    return dayHours;
  }

  public int getDayMillis() {
    return dayMillis;
  }

  public int getDayMinute() {
    return dayMinute;
  }

  public int getDaySecond() {
    return daySecond;
  }

  public int getHourMinute() {
    return hourMinute;
  }

  public long getMillis() {
    return millis;
  }

  public int getMinuteSecond() {
    return minuteSecond;
  }

  public int getMonthDays() {
    return monthDays;
  }

  public int getMonthIndex() {
    return monthIndex;
  }

  public int getMonthMaxDays() {
    return monthMaxDays;
  }

  public int getSecondMillis() {
    return secondMillis;
  }

  public String getToCustomString() {
    return toCustomString;
  }

  public String getToGlobalString() {
    return toGlobalString;
  }

  public int getWeekCount() {
    return weekCount;
  }

  public int getWeekDays() {
    return weekDays;
  }

  public int getWeekInYearWeek() {
    return weekInYearWeek;
  }

  public int getYear() {
    return year;
  }

  public int getYearDays() {
    return yearDays;
  }

  public int getYearOfCentury() {
    return yearOfCentury;
  }

  public DateTimeZone getZone() {
    return zone;
  }

  public boolean isLeap() {
    return leap;
  }

  public void setCentury(int century) {
    this.century = century;
  }

  public void setDayHours(int dayHours) {
    this.dayHours = dayHours;
  }

  public void setDayMillis(int dayMillis) {
    this.dayMillis = dayMillis;
  }

  public void setDayMinute(int dayMinute) {
    this.dayMinute = dayMinute;
  }

  public void setDaySecond(int daySecond) {
    this.daySecond = daySecond;
  }

  public void setHourMinute(int hourMinute) {
    this.hourMinute = hourMinute;
  }

  public void setLeap(boolean leap) {
    this.leap = leap;
  }

  public void setMillis(long millis) {
    this.millis = millis;
  }

  public void setMinuteSecond(int minuteSecond) {
    this.minuteSecond = minuteSecond;
  }

  public void setMonthDays(int monthDays) {
    this.monthDays = monthDays;
  }

  public void setMonthIndex(int monthIndex) {
    this.monthIndex = monthIndex;
  }

  public void setMonthMaxDays(int monthMaxDays) {
    this.monthMaxDays = monthMaxDays;
  }

  public void setSecondMillis(int secondMillis) {
    this.secondMillis = secondMillis;
  }

  public void setToCustomString(String toCustomString) {
    this.toCustomString = toCustomString;
  }

  public void setToGlobalString(String toGlobalString) {
    this.toGlobalString = toGlobalString;
  }

  public void setWeekCount(int weekCount) {
    this.weekCount = weekCount;
  }

  public void setWeekDays(int weekDays) {
    this.weekDays = weekDays;
  }

  public void setWeekInYearWeek(int weekInYearWeek) {
    this.weekInYearWeek = weekInYearWeek;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public void setYearDays(int yearDays) {
    this.yearDays = yearDays;
  }

  public void setYearOfCentury(int yearOfCentury) {
    this.yearOfCentury = yearOfCentury;
  }

  public void setZone(DateTimeZone zone) {
    this.zone = zone;
  }

}

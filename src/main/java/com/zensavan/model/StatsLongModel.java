/*
 * Plain holder for summary statistics of long values, with public fields and accessors; sum has
 * the same long type as the values, and average is kept as a double.
 */
package com.zensavan.model;

public class StatsLongModel {
  public long max;
  public long min;
  public double average;
  public long sum;
  public long count;

  public double getAverage() {
    return average;
  }

  public long getCount() {
    return count;
  }

  public long getMax() {
    return max;
  }

  public long getMin() {
    return min;
  }

  public long getSum() {
    return sum;
  }

  public void setAverage(double average) {
    this.average = average;
  }

  public void setCount(long count) {
    this.count = count;
  }

  public void setMax(long max) {
    this.max = max;
  }

  public void setMin(long min) {
    this.min = min;
  }

  public void setSum(long sum) {
    this.sum = sum;
  }

}

/*
 * Plain holder for summary statistics of double values: maximum, minimum, average, sum and a long
 * count, each a public field with a getter and setter. Nothing here computes the values or keeps
 * them consistent.
 */
package com.zensavan.model;

public class StatsDoubleModel {
  public double max;
  public double min;
  public double average;
  public double sum;
  public long count;

  public double getAverage() {
    return average;
  }

  public long getCount() {
    return count;
  }

  public double getMax() {
    return max;
  }

  public double getMin() {
    return min;
  }

  public double getSum() {
    return sum;
  }

  public void setAverage(double average) {
    this.average = average;
  }

  public void setCount(long count) {
    this.count = count;
  }

  public void setMax(double max) {
    this.max = max;
  }

  public void setMin(double min) {
    this.min = min;
  }

  public void setSum(double sum) {
    this.sum = sum;
  }

}

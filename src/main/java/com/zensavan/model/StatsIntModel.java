/*
 * Plain holder for summary statistics of int values, with public fields and accessors. max and min
 * stay int, while sum is a long so a total past the int range still fits, and average is a double.
 */
package com.zensavan.model;

public class StatsIntModel {
  public int max;
  public int min;
  public double average;
  public long sum;
  public long count;

  public double getAverage() {
    return average;
  }

  public long getCount() {
    return count;
  }

  public int getMax() {
    return max;
  }

  public int getMin() {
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

  public void setMax(int max) {
    this.max = max;
  }

  public void setMin(int min) {
    this.min = min;
  }

  public void setSum(long sum) {
    this.sum = sum;
  }

}

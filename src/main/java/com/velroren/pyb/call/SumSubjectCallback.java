/*
 * Tells a listener when the question or next-question text turns empty.
 */
package com.velroren.pyb.call;

/**
 * 算术题视图的文字变化: 题目或下一题是否变为空.
 */
public interface SumSubjectCallback {
    void onSubjectEmptyChanged(boolean isEmpty);

    void onDownSubjectEmptyChanged(boolean isEmpty);
}

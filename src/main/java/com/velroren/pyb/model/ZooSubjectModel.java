/*
 * Plain holder for one question: the correct answer okAns, the candidate answers ans and a play
 * count.
 */
package com.velroren.pyb.model;

public class ZooSubjectModel {
    //okAns本身就是拼音字符串
    //这个ans的数量不固定
    private String okAns;
    private String[] ans;
    private int playCount;

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to it show through
     * getAns.
     */
    public ZooSubjectModel(String ok, String[] ans, int count) {
        this.okAns = ok;
        this.ans = ans;
        this.playCount = count;
    }

    public String[] getAns() {
        return ans;
    }

    public String getOkAns() {
        return okAns;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setAns(String[] ans) {
        this.ans = ans;
    }

    public void setOkAns(String okAns) {
        this.okAns = okAns;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}

/*
 * Holds the state of one quiz question: its difficulty, its text, the player's choice and the
 * index of the pressed button.
 */
package com.velroren.pyb.model;

public class SubjectModel {

    /**
     * 题目难度
     */
    private int dan;
    /**
     * 题目
     */
    private String sub;
    /**
     * 玩家选项
     */
    private int checkOk;
    /**
     * 点选的哪一个选项
     */
    private int clickButIndex;

    public SubjectModel(int dan){
        this.dan = dan;
        // -1 marks "nothing chosen yet" for both fields; sub stays null until setSub is called.
        clickButIndex = -1;
        checkOk = -1;
    }

    public int getCheckOk() {
        return checkOk;
    }

    public int getClickButIndex() {
        return clickButIndex;
    }

    public int getDan() {
        return dan;
    }

    public String getSub() {
        return sub;
    }

    public void setCheckOk(int checkOk) {
        this.checkOk = checkOk;
    }

    public void setClickButIndex(int clickButIndex) {
        this.clickButIndex = clickButIndex;
    }

    public void setDan(int dan) {
        this.dan = dan;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}

/*
 * Holds one pinyin video entry. The constructor sets only py, so index stays 0 and sort stays null
 * until their setters run.
 */
package com.velroren.pyb.model;

public class VideoModel {
    //视频所在的索引
    private int index;
    //拼音本身
    private String py;
    //用于标识当前所播放的拼音视频
    private String sort;

    public VideoModel(String py) {
        this.py = py;
    }

    public int getIndex() {
        return index;
    }

    public String getPy() {
        return py;
    }

    public String getSort() {
        return sort;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}

package com.velroren.pyb.call;

/**
 * A tap on a named animal of the pinyin zoo: its pinyin, the tap point in the window and its index.
 */
public interface ZooClickCallback {
    void onZooClick(String py, int x, int y, int index);
}

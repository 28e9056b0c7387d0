/*
 * Exposes an animal view's index, its window position and the animal image it shows.
 */
package com.velroren.pyb.call;

/**
 * 动物视图的位置和所示动物: 序号, 窗口坐标, 动物图片的高度和资源.
 */
public interface ZooListener {
    int getViewIndex();

    void setViewIndex(int whichText);

    int[] getWin();

    int getWinLeft();

    int getWinTop();

    int[] takeLocationInWin();

    int getZooHeight();

    int getZooId();

    int getZooIndex();
}

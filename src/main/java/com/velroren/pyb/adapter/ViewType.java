package com.velroren.pyb.adapter;

/**
 * The interface View type.
 */
public interface ViewType {
    /**
     * The constant loadAlertTitle.
     */
    int loadAlertTitle = 1;
    /**
     * The constant loadAlertBox.
     */
    int loadAlertBox = 2;
    /**
     * The constant loadAlertButs.
     */
    int loadAlertButs = 3;
    /**
     * The constants mainTitle and mainButs.
     */
    int mainTitle = 4, mainButs = 5;
}

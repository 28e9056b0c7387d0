/*
 * Single-method listener that receives a draggable control's state as an int index.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnViewMoveStateCallBack {
    /*拖动控件状态回调index,编辑状态不能拖动,恢复可以拖动*/
    void onStateChange(int index);
}

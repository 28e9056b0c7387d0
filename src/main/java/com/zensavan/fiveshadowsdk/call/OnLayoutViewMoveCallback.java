package com.zensavan.fiveshadowsdk.call;

/**
 ** 可操作view移动的状态回调
 */
public interface OnLayoutViewMoveCallback {
    //返回移动的View及其状态
    void onViewMoveState(int viewId, int state);
}

package com.zensavan.fiveshadowsdk.call;

/**
 **  Toolbar
 * 中的 ImageButton Click 事件回调
 * 用于返回使用者是哪个Button
 */
public interface OnToolbarUiHandleCallback {
    /*返回数义对号入座*/
    void onCallback(int id);
    /*ImageView导航对应*/
    public final static int navBut_1 = 1;
    public final static int backClick = 0;
    public final static int navBut_2 = 2;
}

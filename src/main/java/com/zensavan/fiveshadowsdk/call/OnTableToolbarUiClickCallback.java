/*
 * Toolbar and tab listener: onCallback gets an int id matching backClick 0, navBut_1 1 or navBut_2
 * 2, while onTableButCallback gets string ids.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnTableToolbarUiClickCallback {
    /*返回数义对号入座,比如1就使用id1或者字符，比如"1"*/
    void onCallback(int id);
    /*Table按钮回调*/
    void onTableButCallback(String id);

    /*ImageView导航对应*/
    public final static int navBut_1 = 1;
    public final static int backClick = 0;
    public final static int navBut_2 = 2;
}

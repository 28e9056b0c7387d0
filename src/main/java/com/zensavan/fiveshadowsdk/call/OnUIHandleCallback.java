/*
 * Screen-level listener for views added or removed, bottom navigation clicks, the floating button,
 * header slides and header button clicks. Header states are open 1, fold 2 and slide 3; header
 * button ids are headerBackBut -1, headerNavBut_1 1 and headerNavBut_2 2.
 */
package com.zensavan.fiveshadowsdk.call;

import android.view.View;

/**
 * 界面回调
 */
public interface OnUIHandleCallback {
    void onAddView(View view);/*添加了视图触发事件*/
    void onRemovedView(View view);/*移除了当前的view*/
    //底部导航栏
    void onBottomNavButtonClick(int id);
    //悬浮窗按钮
    void onFabClick();
    //侧滑栏展开or折叠
    int headerOpen = 1;
    int headerFold = 2;
    int headerSlide = 3;
    /*NavigationViewHeader信息的侧滑布局回调*/
    void onHeaderSlideListener(int state);
    //1开始侧滑展开2折叠
    int headerBackBut = -1;
    //左面返回值
    int headerNavBut_1 = 1;
    //右面按钮是1
    int headerNavBut_2 = 2;
    //右边按钮是2

    void onHeaderNavButtonClick(int id);
    //点击左上角的返回键,或者右上角
}

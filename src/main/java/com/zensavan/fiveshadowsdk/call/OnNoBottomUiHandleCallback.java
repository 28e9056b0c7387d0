/*
 * Callbacks for screens without a bottom view. Header states are open 1, fold 2 and slide 3;
 * header button ids are back 1 and nav 2 and 3.
 */
package com.zensavan.fiveshadowsdk.call;

/**
 * 针对界面中没有
 * 底部View,或者不需要使用
 * 底部View所作出来的接口回调
 */
public interface OnNoBottomUiHandleCallback {
    //侧滑栏展开or折叠
    int headerOpen = 1;
    int headerFold = 2;
    int headerSlide = 3;
    /*NavigationViewHeader信息的侧滑布局回调*/
    void onHeaderSlideListener(int state);/*1侧滑展开2折叠*/
    int headerBackBut = 1;
    int headerNavBut_1 = 2;
    int headerNavBut_2 = 3;
    void onHeaderNavButtonClick(int id);/*点击左上角的返回键1,或者右上角2*/
}

package com.zensavan.fiveshadowsdk.call;

/**
 *对话框回调
 */
public interface OnAlertCallback {
    //显示
    void onAlertShow();
    //按钮点击回调
    /*-1 点击了对话框右按钮
    1 点击了对话框左按钮
    -3 第三个中性按钮*/
    void onButtonClick(int i);
    //对话框关闭回调(点击返回)
    void onClickReturn(int i, String alert_tag);
    //关闭回调
    void onDismiss(String alert_tag);/*关闭回调*/

}

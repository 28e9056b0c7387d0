package com.zensavan.fiveshadowsdk.call;

/**
 * One method carries both the int state code and the body text.
 */
public interface OnHttpsCallBack {
    void onCallBack(int connectState, String body);/*网络状态回调*/
/*步骤:1 启动线程->2 打开链接->3 超时,失败,请求->4 成功->5 回调*/
}

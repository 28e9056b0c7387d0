/*
 * Callbacks for WeChat authorization and sharing outcomes, with constants naming the request type.
 */
package com.zensavan.fsk.call;

public interface FsWechatCall {
    //微信的权限
    int auth = 1;
    //微信分享
    int msg = 2;

    void onResultCode(String i, String name, String city);

    void onError(int num, int xx);

    void onOk(int num);

    void onCancel(int num);
}

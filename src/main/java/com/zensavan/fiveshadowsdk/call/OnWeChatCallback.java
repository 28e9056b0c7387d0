/*
 * WeChat auth (1) and message (2) outcome callbacks, plus openId, token and code results.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnWeChatCallback {
public final static int msg = 2;
public final static int auth = 1;
   void onOk(int type);
   void onCancel(int type);
   void onError(int type,int code);
   void onResultCode(String openId, String token,String code);
}

/*
 * Shared constants: a set of integer codes plus string keys, including the "resultCode" key and a
 * channel name string, all implicitly public static final as interface fields.
 */
package com.velroren.pyb.call;

public interface OkText {
    int sys = 37;
    String net = "net";
    String wechat = "wechat";
    String buy = "buy";
    int order = 2184;
    int query = 75656567;
    int back = 35;
    int share = 36;
    int data1 = 56565;
    int data2 = 59056;
    int data3 = 50606;
    int game1 = 34034;
    int game2 = 30439;
    int sum1 = 44455;
    int sum2 = 45405;
    int py1 = 12023;
    int py2 = 13205;
    int py3 = 12333;
    int tool1 = 2034330;
    int tool2 = 2340394;
    int tool3 = 2038943;
    int tool4 = 2304034;
    String resultCode = "resultCode";
    int buyBut = 10202;
    int authCode = 1000;
    String channelName = "PYB_CHANNEL";
}

/*
 * Reports a payment outcome as an ok flag plus the parsed PayResult.
 */
package com.zensavan.fiveshadowsdk.call;

import com.zensavan.fiveshadowsdk.bean.PayResult;

public  interface  OnZFBPayCallback{
     void onCallback(boolean isOk, PayResult payResult);
 }

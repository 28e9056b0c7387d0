/*
 * Wraps one Intent created with the object, optionally aimed at the given component class and
 * handed out by getIntent; REQUEST_CODE is a shared extra key.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.content.Intent;

/**
 * intent 封装类
 */
public final class ShadowIntent {
    private Intent intent = new Intent();
    public static String REQUEST_CODE = "requestCode";//判读请求类型
    public ShadowIntent(Context context, Class<?> classZ) {
       intent.setClass(context, classZ);
    }

    public ShadowIntent() {
    }


    public Intent getIntent() {
        return intent;
    }
}

package com.zensavan.fsk.api;

import androidx.lifecycle.MutableLiveData;

/**
 * Posts a result code as Result.Msg, the same post as LiveDataPoster.
 */
public final class ApiShapeHelper {
    public static void postMsg(int code, MutableLiveData data) {
        LiveDataPoster.post(code, data);
    }
}

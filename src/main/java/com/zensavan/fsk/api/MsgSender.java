package com.zensavan.fsk.api;

import androidx.lifecycle.MutableLiveData;

/**
 * Posts a result code as Result.Msg, the same post as LiveDataPoster.
 */
public final class MsgSender {
    public static void send(int code, MutableLiveData data) {
        LiveDataPoster.post(code, data);
    }
}

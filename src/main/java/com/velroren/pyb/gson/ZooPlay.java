/*
 * Adapts ShadowGameSoundPlayHelper by forwarding play, other and stop to playAudio, stopPlayId and
 * stopAll, and passes stop events on to the callback.
 */
package com.velroren.pyb.gson;

import android.content.Context;

import com.zensavan.fiveshadowsdk.call.OnPlayCallBack;
import com.zensavan.fiveshadowsdk.tools.ShadowGameSoundPlayHelper;

public final class ZooPlay extends ShadowGameSoundPlayHelper {

    private OnPlayCallBack callBack;

    public void setCallBack(OnPlayCallBack callBack) {
        this.callBack = callBack;
    }

    public ZooPlay(Context context) {
        super(context);
    }

    @Override
    public void play(int reses) {
        playAudio(reses);
    }

    @Override
    public void onStop(int reses) {
        // setCallBack must run before the first stop event, because callBack is used without a
        // null check.
        callBack.onStop(reses);
    }

    @Override
    public void other(int reses) {
        stopPlayId(reses);
    }

    @Override
    public void stop() {
        stopAll();
    }
}

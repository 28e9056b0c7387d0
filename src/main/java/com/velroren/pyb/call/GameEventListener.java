package com.velroren.pyb.call;

/**
 * The idiom game's events, raised by game.GameView and handled by the screen that holds it.
 */
public interface GameEventListener {

    // 播放状态: 0 停止, 1 进行中
    void onPlay(int state);

    void onStart();

    void onFinish();

    void onBack();

    void onNext();

    void onRestart();

    void onWordOk();

    void onWordError();

    void onVitaOut();

    void onLevelFail();

    void onLevelOk(int level, int sec, long nTime);

    void onClockOut();

    void onAtWin();

    void onShape();

    void onHelpClick();

    void onBuyClick();

    void onVipClick();

    void onVipFlyOk();

    // 激励视频
    void onLook();

    void onLookOk();

    void onLookError();

    void onLookClose();
}

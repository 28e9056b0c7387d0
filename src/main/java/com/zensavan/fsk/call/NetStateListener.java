package com.zensavan.fsk.call;

/**
 * Receives the network state that FsNetReceiver forwards: the "type" extra of
 * FsNetWorkCallback's broadcast (0 lost, 1 none, 2 Wi-Fi, 3 cellular, 4 other).
 */
public interface NetStateListener {
    void onNetStateChanged(int state);
}

package com.velroren.pyb.call;

/**
 * 免费次数用完时询问是否购买会员 (older import: listener.CountOutListener).
 */
public interface CountOutListener {
    void onCountOutAskBuyVipTips(String msg);
}

package com.velroren.pyb.call;

/**
 * 静态网络请求类的标记: net.CardId, net.BuyOrderObs 实现 (older import: callback.NetService).
 */
public interface NetService {
}

package com.velroren.pyb.call;

import com.velroren.pyb.net.OrderResultBean;

/**
 * 下单回调 (net.BuyOrderObs.buy): 开始, 错误 (代码, 消息), 结果 (状态, 支付方式 1 微信 2 支付宝, 订单), 完成.
 */
public interface OrderPayCallback {
    void onStart();

    void onError(int code, String msg);

    void onNext(boolean isNotState, int type, OrderResultBean orderResultBean);

    void onComplete();
}

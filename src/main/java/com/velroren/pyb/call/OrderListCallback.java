package com.velroren.pyb.call;

import com.velroren.pyb.net.AllOrderArrayResultBean;

/**
 * 全部订单查询回调 (net.BuyOrderObs.queryAll): 开始, 错误 (代码, 消息), 结果 (状态, 订单数, 订单列表), 完成.
 */
public interface OrderListCallback {
    void onStart();

    void onError(int code, String msg);

    void onNext(boolean isNotState, int count, AllOrderArrayResultBean bean);

    void onComplete();
}

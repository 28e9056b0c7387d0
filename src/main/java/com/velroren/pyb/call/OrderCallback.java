package com.velroren.pyb.call;

/**
 * 订单确认对话框回调: 动作码 (1 确认, 2 取消, 3 点了协议勾选框) 和所选支付方式.
 */
public interface OrderCallback {
    void onOrderSelected(int code, int payIndex);
}

package com.velroren.pyb.call;

/**
 * 会员登录检测请求的标记: net.MemberCheckLogin 实现 (older import: callback.MemberNet).
 */
public interface MemberNet {
}

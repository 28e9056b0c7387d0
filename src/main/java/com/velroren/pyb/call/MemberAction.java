package com.velroren.pyb.call;

/**
 * 会员操作请求的标记: net.MemberDoAction 实现 (older import: action.MemberAction).
 */
public interface MemberAction {
}

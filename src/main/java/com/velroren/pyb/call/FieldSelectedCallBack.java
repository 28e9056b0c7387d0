package com.velroren.pyb.call;

/**
 * 设置开关回调: 新的选中状态和开关的标签 (older import: com.velroren.pyb.common.FieldSelectedCallBack).
 */
public interface FieldSelectedCallBack {
    void onSelected(boolean isChecked, String tag);
}

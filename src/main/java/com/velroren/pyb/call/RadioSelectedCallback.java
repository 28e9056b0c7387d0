package com.velroren.pyb.call;

/**
 * 单选组回调: 组的标签和所选按钮的序号 (older import: com.velroren.pyb.common.RadioSelectedCallback).
 */
public interface RadioSelectedCallback {
    void onSelected(String tag, int index);
}

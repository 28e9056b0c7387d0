/*
 * Single-method listener that receives the int id of a clicked layout button.
 */
package com.zensavan.fiveshadowsdk.call;

/**
 * 框架按钮回调(1-5就对应按钮号)
 */
public interface OnLayoutButtonClickCallBack {
    void onClick(int id);
}

/*
 * Button type extending FsButton that adds only a Context constructor passing straight to it.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.view.FsButton;

/**
 * 描述：     封装自定义按钮 <br />
 */
public class ApiButton extends FsButton {
    /**
     * @describe: 构造器
     */
    public ApiButton(Context context) {
        super(context);
    }
}

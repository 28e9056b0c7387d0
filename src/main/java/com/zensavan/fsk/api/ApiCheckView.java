/*
 * Check box type extending FsCheckBox that adds only a Context constructor delegating to the
 * superclass.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.view.FsCheckBox;

/**
 * 描述：     封装自定义选择框 <br />
 */
public class ApiCheckView extends FsCheckBox {

    /**
     * @describe: 构造器
     */
    public ApiCheckView(Context context) {
        super(context);
    }

}

package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.view.FsImgView;

/**
 * 描述：     封装自定义 img view <br />
 */
public class ApiImageView extends FsImgView {

    /**
     * @describe: 构造器
     */
    public ApiImageView(Context context) {
        super(context);
    }

}

/*
 * ViewModel holding one MutableLiveData stream of Result values of any payload type, reachable as
 * the field or through getApis.
 */
package com.zensavan.fsk.api;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.fsk.result.Result;

public final class ApiModel extends ViewModel {

    // 实例化 Liv 数据流对象
    public final MutableLiveData<Result<?>> apis = new MutableLiveData<>();

    /**
     * @describe: 获取 Api 数据流对象
     */
    public final MutableLiveData<Result<?>> getApis(){
        return apis;
    }

}

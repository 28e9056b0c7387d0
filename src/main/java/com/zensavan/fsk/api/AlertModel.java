package com.zensavan.fsk.api;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AlertModel extends ViewModel {

    // 实例化 Liv 数据流对象
    public final MutableLiveData alerts = new MutableLiveData<>();

    /**
     * @describe: 获取 Alert 数据流对象
     */
    public MutableLiveData<Object> getAlerts(){
        return alerts;
    }

}

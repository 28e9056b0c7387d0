/*
 * Funnels several Result sources into the single MediatorLiveData merged, each through its own
 * ResultRouter, and records them so remove can detach them all.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.fsk.result.Result;

import java.util.ArrayList;

import unnamed.ResultRouter;

/**
 * 结果视图模型
 * 用来转发和合并所有的结果消息
 */
public class ResultModel extends ViewModel {


    //这个是把所有的消息都合并在一起
    public final MediatorLiveData<Result<?>> merged = new MediatorLiveData<>();

    //所有的源消息
    public final ArrayList<MutableLiveData<Result<?>>> sources = new ArrayList<>();


    //添加消息源
    public void addSource(MutableLiveData<Result<?>> source) {

        // MediatorLiveData rejects a source already added with a different observer, and each call
        // makes a new ResultRouter, so a repeated source throws here, is ignored and stays listed
        // once.
        try {
            merged.addSource(source, new ResultRouter(merged, 12));
            sources.add(source);
        } catch (Exception ignore) {
        }


    }


    public MutableLiveData<Result<?>> getToModel() {
        return merged;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public void remove() {
        for (MutableLiveData<Result<?>> data : sources) {
            merged.removeSource(data);
        }
    }
}

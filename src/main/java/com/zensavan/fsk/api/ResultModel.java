/*
 * ViewModel merging many result streams into one MediatorLiveData, toModel. addSource attaches a
 * MutableLiveData so each value it receives is copied into toModel with setValue, and records that
 * source. remove detaches every recorded source and clears the list. Callers can also post to
 * toModel directly through getToModel.
 */
package com.zensavan.fsk.api;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.fsk.result.Result;

import java.util.ArrayList;

/**
 * description:反馈model
 */
public class ResultModel extends ViewModel {

    // 所有的请求结果、post结果得合一
    public final MediatorLiveData<Result<?>> toModel;
    // 当前被观察的Api
    public final ArrayList<MutableLiveData<Result<?>>> sources;

    public ResultModel() {
        this.toModel = new MediatorLiveData<>();
        this.sources = new ArrayList<>();
    }

    public void remove() {
        for (MutableLiveData<Result<?>> e : this.sources) {
            this.toModel.removeSource(e);
        }
        this.sources.clear();
    }

    /* ****************************************************************************************************************/
    //                                                  更新数据
    /* ****************************************************************************************************************/

    public void addSource(MutableLiveData<Result<?>> source){
        // If MediatorLiveData.addSource throws, the source is not recorded, so sources holds only
        // attached streams.
        try {
            toModel.addSource(source, toModel::setValue);
            sources.add(source);
        }catch (NullPointerException | IllegalArgumentException ignored){

        }
    }

    /* ****************************************************************************************************************/
    //                                                  数据通知
    /* ****************************************************************************************************************/

    public MutableLiveData<Result<?>> getToModel() {
        return toModel;
    }

    /**
     * Adds nothing to super; sources stay attached until remove() is called.
     */
    @Override
    public void onCleared() {
        super.onCleared();
    }

}

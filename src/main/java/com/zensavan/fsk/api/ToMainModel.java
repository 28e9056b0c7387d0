package com.zensavan.fsk.api;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.fsk.result.Result;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ToMainModel extends ViewModel {

    //到主页面的数据源
    public final MediatorLiveData<Result<?>> mediator;

    //已加入的数据源
    public final ArrayList<MutableLiveData<Result<?>>> sources;

    /**
     * Returns the mediator typed as MutableLiveData, so callers can post to it directly.
     */
    public MutableLiveData<Result<?>> getTomMain(){

        return mediator;

    }

    public ToMainModel() {

        mediator = new MediatorLiveData<>();

        sources = new ArrayList<>();

        new AtomicLong(System.currentTimeMillis());

    }

    /**
     * sources.add runs only after addSource succeeds. When addSource throws, the exception is
     * swallowed and sources stays unchanged.
     */
    public final void add(MutableLiveData<Result<?>> data){

        try {
            // A source hands its values over on the main thread: set at once, so two results close
            // together (an update offer and a token refresh) both reach the screen.
            mediator.addSource(data, mediator::setValue);
            sources.add(data);
        }catch (NullPointerException | IllegalArgumentException e){

        }

    }

    /**
     * Detaches every recorded source; mediator keeps its last value.
     */
    public final void remove(){

        for (MutableLiveData<Result<?>> source :sources) {

            mediator.removeSource(source);

        }

        sources.clear();

    }

    @Override
    public void onCleared() {
        super.onCleared();

    }
}

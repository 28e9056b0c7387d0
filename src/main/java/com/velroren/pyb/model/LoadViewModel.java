/*
 * Holds start screen display values and a countdown in outCount. The getters return
 * MutableLiveData, so callers set the display values directly; startTimer lowers outCount on each
 * timer tick until onCleared clears the timer.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;

public class LoadViewModel extends ViewModel {

    private MutableLiveData<String> appName = new MutableLiveData<>();

    private MutableLiveData<Integer> logoId = new MutableLiveData<>();

    private MutableLiveData<String> companyName = new MutableLiveData<>();

    private MutableLiveData<String> versionName = new MutableLiveData<>();

    private MutableLiveData<Integer> outCount = new MutableLiveData<>();

    public MutableLiveData<String> getAppName() {
        return appName;
    }

    public MutableLiveData<String> getCompanyName() {
        return companyName;
    }

    public MutableLiveData<Integer> getLogoId() {
        return logoId;
    }

    public MutableLiveData<Integer> getOutCount() {
        return outCount;
    }

    public MutableLiveData<String> getVersionName() {
        return versionName;
    }

    public LoadViewModel(){
        // setValue rather than postValue, so the 4 is already in place when startTimer's first
        // tick reads it.
        outCount.setValue(4);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        ShadowTimerHelper.clearTimer();
    }

    public void startTimer(){
        ShadowTimerHelper.toTimeRunTime(()->{
            Integer integer = outCount.getValue();
            // Goes one step below zero: starting from 4 the ticks give 3, 2, 1, 0, -1, after which
            // the check fails and the value stays at -1.
            if(integer>=0)
                outCount.postValue(integer-1);
        },0,1000);
    }
}

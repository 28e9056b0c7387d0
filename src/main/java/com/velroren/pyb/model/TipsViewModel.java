/*
 * Shares one tips string: setTipsState posts it from any thread, getTipsState exposes it
 * read-only, and the constructor does nothing.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TipsViewModel extends ViewModel {
    //通用Tips
    private MutableLiveData<String> tipsState = new MutableLiveData<>();

    public TipsViewModel() {

    }

    public LiveData<String> getTipsState() {
        return tipsState;
    }

    public void setTipsState(String res) {
        tipsState.postValue(res);
    }
}

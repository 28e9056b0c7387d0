/*
 * Posts a string from any thread to observers of getUpdateCall with no filtering; posts made
 * before the main thread runs collapse to the last one.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UpdateModel extends ViewModel {
    private MutableLiveData<String> updateCall;

    public UpdateModel(){
        updateCall = new MutableLiveData<>();
    }

    public void setUpdateCall(String call){
        updateCall.postValue(call);
    }

    public LiveData<String> getUpdateCall() {
        return updateCall;
    }
}

/*
 * Holds the current pinyin input keys; setInputKeys posts them from any thread, and each delivered
 * string reaches observers without filtering.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PinYinQueryInputModel extends ViewModel {

    private MutableLiveData<String> inputKeys;

    public PinYinQueryInputModel(){
        this.inputKeys = new MutableLiveData<>();
    }

    public LiveData<String> getInputKeys() {
        return inputKeys;
    }

    public void setInputKeys(String keys){
        inputKeys.postValue(keys);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}

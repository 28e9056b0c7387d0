/*
 * Forwards setting strings from setSetData through the setDataCall mediator, which passes a string
 * only when it differs from the one it holds.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SettingViewModel extends ViewModel {

    private MutableLiveData<String> setData;

    private MediatorLiveData<String> setDataCall;

    public SettingViewModel(){
        setData = new MutableLiveData<>();
        setDataCall = new MediatorLiveData<>();

        setDataCall.addSource(setData,s->{
            String value = setDataCall.getValue();
            // The incoming string must be non-null, since equals is called on it; the first
            // delivery always passes because value starts as null.
            if(!s.equals(value))
                setDataCall.postValue(s);
        });
    }

    public void setSetData(String setData){
        this.setData.postValue(setData);
    }

    public MediatorLiveData<String> getSetDataCall(){
        return setDataCall;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}

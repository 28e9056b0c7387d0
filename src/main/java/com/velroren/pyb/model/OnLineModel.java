/*
 * Forwards online status strings from setOnLineState to observers of the onLineCheck mediator,
 * whose getter returns the mutable mediator itself.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.small.ShadowTxt;

public class OnLineModel extends ViewModel {
    private MutableLiveData<String> onLineState;

    private MediatorLiveData<String> onLineCheck;

    public OnLineModel(){
        onLineState = new MutableLiveData<>();
        onLineCheck = new MediatorLiveData<>();

        onLineCheck.addSource(onLineState,str->{
            String old = onLineCheck.getValue();
            // Only the ShadowTxt.checkStringIsNull test filters here; there is no comparison with
            // the held string, so a repeated status reaches observers again.
            if(!ShadowTxt.checkStringIsNull(str))
                onLineCheck.postValue(str);
        });
    }

    public MediatorLiveData<String> getOnLineCheck() {
        return onLineCheck;
    }

    public void setOnLineState(String status){
        onLineState.postValue(status);
    }
}

/*
 * Forwards header click strings posted from any thread to observers of headerClickCall.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.small.ShadowTxt;

public class MainHeaderViewModel extends ViewModel {
    private MutableLiveData<String> headerClick;
    private MediatorLiveData<String> headerClickCall;

    public MainHeaderViewModel(){
        headerClick = new MutableLiveData<>();
        headerClickCall = new MediatorLiveData<>();

        headerClickCall.addSource(headerClick,i->{
            String value = headerClickCall.getValue();
            // Drops strings that ShadowTxt.checkStringIsNull flags and strings equal to the one
            // held, so a click carrying the same string as the last delivered one is not passed
            // on.
            if(!ShadowTxt.checkStringIsNull(i)&&!i.equals(value))
                headerClickCall.postValue(i);
        });
    }

    public void setHeaderClick(String click){
        headerClick.postValue(click);
    }

    public LiveData<String> getHeaderClickCall(){
        return headerClickCall;
    }
}

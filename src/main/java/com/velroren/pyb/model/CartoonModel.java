/*
 * Relays button strings set from any thread to observers through a mediator. setButLiveData posts
 * into butLiveData, and while getMediatorButLiveData has an active observer the mediator receives
 * each delivered string and re-posts it only when ShadowTxt.checkTwoStringNotNullAndNoEquals
 * accepts the held and the new value.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.small.ShadowTxt;

public class CartoonModel extends ViewModel {
    private MutableLiveData<String> butLiveData;
    private MediatorLiveData<String> mediatorButLiveData;

    public  CartoonModel(){
        butLiveData = new MutableLiveData<>();
        mediatorButLiveData = new MediatorLiveData<>();

        mediatorButLiveData.addSource(butLiveData, (s) -> {
            // The held value is the one last delivered on the main thread; a post made just before
            // has not yet replaced it.
            String value = mediatorButLiveData.getValue();
            if (ShadowTxt.checkTwoStringNotNullAndNoEquals(value,s))
                mediatorButLiveData.postValue(s);
        });
    }

    public LiveData<String> getMediatorButLiveData(){
        return mediatorButLiveData;
    }

    public void setButLiveData(String but){
        butLiveData.postValue(but);
    }
}

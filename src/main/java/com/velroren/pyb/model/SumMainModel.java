/*
 * Holds one string MediatorLiveData with no sources; callers attach sources or set values through
 * the returned object.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

public class SumMainModel extends ViewModel {

    private MediatorLiveData<String> main;

    public SumMainModel(){
        this.main = new MediatorLiveData<>();
    }

    public MediatorLiveData<String> getMain() {
        return main;
    }
}

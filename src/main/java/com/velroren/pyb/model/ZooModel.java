/*
 * Holds a zoo string posted from any thread and a zooName mediator that gets no source here. Both
 * getters return mutable types, so callers may set values or attach sources directly.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ZooModel  extends ViewModel {
    private MutableLiveData<String> zoo;
    private MediatorLiveData<String> zooName;

    public ZooModel() {
        zoo = new MutableLiveData<>();
        zooName = new MediatorLiveData<>();
    }

    public MutableLiveData<String> getZoo() {
        return zoo;
    }

    public MediatorLiveData<String> getZooName() {
        return zooName;
    }

    public void setZoo(String res) {
        zoo.postValue(res);
    }
}

/*
 * Holds an index that starts at 0 and is replaced through postValue from any thread.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ZooViewModel extends ViewModel {

    private MutableLiveData<Integer> zooIndex;

    public ZooViewModel() {
        zooIndex = new MutableLiveData<>();
        // setValue must run on the main thread, so the model must be built there; it makes 0
        // readable before any post arrives.
        zooIndex.setValue(0);
    }

    public LiveData<Integer> getZooIndex() {
        return zooIndex;
    }

    public void postValue(int value){
        zooIndex.postValue(value);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}

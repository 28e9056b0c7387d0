/*
 * Counter in which -1 means cleared: clearCount posts -1, and setZooCount posts the current value
 * plus one. An unset value counts as -1, so a fresh model's first increment posts 0.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ZooCountModel extends ViewModel {

    private MutableLiveData<Integer> zooCount;
    public ZooCountModel() {
        zooCount = new MutableLiveData<>();
    }

    public LiveData<Integer> getZooCount() {
        return zooCount;
    }

    public void clearCount() {
        zooCount.postValue(-1);
    }

    public void setZooCount() {
        // getValue does not see a post still pending, so two calls before the main thread runs
        // both read the same count.
        int cou = (zooCount.getValue()==null)?-1:zooCount.getValue();
        zooCount.postValue(cou+=1);
    }
}

/*
 * Holds one string that any thread can post through setTest and that observers read as read-only
 * LiveData.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TestViewModel extends ViewModel {

    private MutableLiveData<String> test = new MutableLiveData<>();

    public LiveData<String> getTest() {
        return test;
    }

    public void setTest(String res) {
        test.postValue(res);
    }
}

/*
 * Relays a string posted from any thread to observers of testDataCall, dropping a value equal to
 * the one it already holds.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolsTestViewModel extends ViewModel {

    private MutableLiveData<String> testData;
    private MediatorLiveData<String> testDataCall;

    public ToolsTestViewModel() {
        testData = new MutableLiveData<>();
        testDataCall = new MediatorLiveData<>();

        // The filter runs only while testDataCall has an active observer; for example, posting "a"
        // twice reaches observers once.
        testDataCall.addSource(testData, s -> {
            if (!s.equals(testDataCall.getValue())){
                testDataCall.postValue(s);
            }
        });
    }

    public LiveData<String> getTestDataCall() {
        return testDataCall;
    }

    public void setTestData(String s){
        testData.postValue(s);
    }
}

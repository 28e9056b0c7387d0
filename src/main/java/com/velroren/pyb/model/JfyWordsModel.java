/*
 * Holds one string for observers; setJfy posts it from any thread, and each delivered value
 * reaches observers, repeats included.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class JfyWordsModel extends ViewModel {

    private MutableLiveData<String> jfy;

    public JfyWordsModel(){
        jfy = new MutableLiveData<>();
    }

    public LiveData<String> getJfy() {
        return jfy;
    }

    public void setJfy(String str){
        jfy.postValue(str);
    }
}
